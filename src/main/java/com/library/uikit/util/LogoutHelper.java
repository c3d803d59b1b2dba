/*
 * Clears the cached account so no user stays set after an IM logout or kick-out.
 */
package com.library.uikit.util;

import com.library.uikit.DemoCache;

/**
 * IM 登出（主动登出或被踢）后清理本地状态
 */
public class LogoutHelper {

    public static void logout() {
        // 清除当前账号
        DemoCache.setAccount(null);
    }
}
