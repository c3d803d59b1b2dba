package com.library.base;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public final class Constant {

    /**
     * 账户目录：拍照、裁剪的图片都保存在这里，与 PhotoUtils 的目录相同
     */
    public static final String ACCOUNT_DIR = Environment.getExternalStorageDirectory() + File.separator + "images/";
}
