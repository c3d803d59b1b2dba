/*
 * Persists the IM login account and token in a private SharedPreferences file opened through
 * NimUIKit's context, so that context must be available before any call.
 */
package com.library.uikit.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 保存IM登录账号和令牌
 */
public class Preferences {

    //缓存名
    private static final String PREFERENCE_NAME = "IM_LOGIN_INFO";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // commit writes synchronously, so the value is stored by the time the method returns.
        getPreferences().edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    /**
     * 没有保存过时返回null
     */
    public static String getUserAccount() {
        return getPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        getPreferences().edit().putString(KEY_USER_TOKEN, token).commit();
    }

    private static SharedPreferences getPreferences() {
        return NimUIKit.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
