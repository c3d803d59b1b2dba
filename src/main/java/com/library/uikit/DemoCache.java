/*
 * Static, process-wide holders for the current IM account and a main-task flag, plus a factory for
 * a default status bar notification config. The values live only in memory and start as null and
 * false.
 */
package com.library.uikit;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * IM 运行期缓存：当前账号、主程序是否已启动
 */
public class DemoCache {

    // 当前登录的IM账号
    private static String mAccount;

    // 主程序是否已启动
    private static boolean mMainTaskLaunching;

    public static String getAccount() {
        return mAccount;
    }

    public static void setAccount(String account) {
        mAccount = account;
    }

    /**
     * 标记主程序已启动/已关闭
     */
    public static void setMainTaskLaunching(boolean launching) {
        mMainTaskLaunching = launching;
    }

    /**
     * 默认的状态栏通知配置
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        // Returns a new instance on every call, so a caller can modify it without affecting
        // others.
        return new StatusBarNotificationConfig();
    }
}
