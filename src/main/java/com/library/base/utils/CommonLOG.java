package com.library.base.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class CommonLOG {

    private static final String TAG = "CommonLOG";

    /**
     * 输出错误级别日志
     * @param msg 信息，null 也可以
     */
    public static void e(String msg) {
        // Uses the fixed tag "CommonLOG".
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // Log 不接受 null 信息
        Log.e(tag, String.valueOf(msg));
    }
}
