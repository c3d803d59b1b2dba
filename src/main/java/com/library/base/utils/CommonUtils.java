/*
 * Small static helpers for string checks and parsing, recursive deletion, the app's version code
 * and phone number format; none of them keeps state.
 */
package com.library.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * 字符串是否为空：null 或 ""，字面量 "null" 不算空
     */
    public static boolean isStrEmpty(String str) {
        // A string of spaces has a length above zero, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 区分大小写比较，任一参数为 null 时返回 false
     */
    public static boolean isEqual(String str1, String str2) {
        return str1 != null && str2 != null && str1.equals(str2);
    }

    /**
     * 转为int，null、空串或无法解析时返回0
     */
    public static int convertInt(String str) {
        try {
            // Integer.parseInt throws NumberFormatException for null too, so null, "", "1.5" and
            // values past the int range such as "3000000000" all give 0.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 转为float，null、空串或无法解析时返回0
     */
    public static float convertFloat(String str) {
        // Float.parseFloat throws NullPointerException on null, which the catch below would not
        // handle, so null and "" are checked first.
        if (isStrEmpty(str)) {
            return 0f;
        }
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 递归删除文件夹
     * @param path 文件夹路径
     */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles returns null for a plain file or a missing path, so a file path is simply
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty directory; a failed
                // delete is not reported.
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * 当前应用的版本号
     */
    public static int getApplicationVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 是否为大陆手机号：11位，1开头，第二位3-9
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit: "13812345678" passes, while "12812345678" and
        // "+8613812345678" fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
