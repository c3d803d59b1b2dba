// Stand-in for the IM SDK's LoginInfo: the IM account and token to sign in with.
package com.netease.nimlib.sdk.auth;

/**
 * 登录信息
 */
public class LoginInfo {

    private final String mAccount;
    private final String mToken;

    public LoginInfo(String account, String token) {
        mAccount = account;
        mToken = token;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getToken() {
        return mToken;
    }
}
