// Stand-in for the IM SDK's AddFriendData: the target and message of a friend request.
package com.netease.nimlib.sdk.friend.model;

import com.netease.nimlib.sdk.friend.constant.VerifyType;

/**
 * 加好友参数（只有 VERIFY_REQUEST 一种方式）
 */
public class AddFriendData {

    private final String mAccount;
    private final String mMsg;

    /**
     * verifyType is ignored in this stub; the SDK acts on it.
     */
    public AddFriendData(String account, VerifyType verifyType, String msg) {
        mAccount = account;
        mMsg = msg;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getMsg() {
        return mMsg;
    }
}
