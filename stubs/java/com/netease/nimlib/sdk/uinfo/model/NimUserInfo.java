// Stand-in for the IM SDK's NimUserInfo: an account's name and extension JSON.
package com.netease.nimlib.sdk.uinfo.model;

/**
 * 用户资料
 */
public class NimUserInfo {

    private final String mAccount;
    private final String mName;
    private final String mExtension;

    /**
     * The SDK's NimUserInfo is an interface.
     */
    public NimUserInfo(String account, String name, String extension) {
        mAccount = account;
        mName = name;
        mExtension = extension;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getName() {
        return mName;
    }

    /**
     * 扩展字段JSON，如 {"role":"3"}（3 为医生，4 为患者）
     */
    public String getExtension() {
        return mExtension;
    }
}
