// Stand-in for the IM SDK's StatusCode: the sign-in states of this client.
package com.netease.nimlib.sdk;

/**
 * 登录状态
 */
public enum StatusCode {
    // 已登录
    LOGINED(false),
    // 未登录（含主动登出）
    UNLOGIN(false),
    // 被其他端踢下线，不会自动重新登录
    KICKOUT(true);

    /**
     * This stub has only three states; the SDK also has NET_BROKEN, CONNECTING and more.
     */
    private final boolean mWontAutoLogin;

    StatusCode(boolean wontAutoLogin) {
        mWontAutoLogin = wontAutoLogin;
    }

    /**
     * 是否不会再自动登录（需要用户重新登录）
     */
    public boolean wontAutoLogin() {
        return mWontAutoLogin;
    }
}
