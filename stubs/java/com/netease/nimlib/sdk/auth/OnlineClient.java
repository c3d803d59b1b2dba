// Stand-in for the IM SDK's OnlineClient: another client signed in with the same account.
package com.netease.nimlib.sdk.auth;

/**
 * 同一账号的其他在线端
 */
public class OnlineClient {

    private final int mClientType;
    // 把该端踢下线的客户端类型，0 表示未被踢
    private int mKickedBy = 0;

    public OnlineClient(int clientType) {
        mClientType = clientType;
    }

    public int getClientType() {
        return mClientType;
    }

    public int getKickedBy() {
        return mKickedBy;
    }

    public void setKickedBy(int clientType) {
        mKickedBy = clientType;
    }
}
