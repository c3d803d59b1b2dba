// Stand-in for the IM SDK's SystemMessage: a friend request received by an account.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;

/**
 * 系统消息（好友申请）
 */
public class SystemMessage {

    /**
     * The SDK's SystemMessage also has a message id and type; this stub has neither.
     */
    private final String mFromAccount;
    private final String mTargetId;
    private final String mContent;
    private final long mTime;
    private SystemMessageStatus mStatus = SystemMessageStatus.INIT;

    public SystemMessage(String fromAccount, String targetId, String content, long time) {
        mFromAccount = fromAccount;
        mTargetId = targetId;
        mContent = content;
        mTime = time;
    }

    /**
     * 申请人账号
     */
    public String getFromAccount() {
        return mFromAccount;
    }

    /**
     * 被申请人账号
     */
    public String getTargetId() {
        return mTargetId;
    }

    /**
     * 验证消息
     */
    public String getContent() {
        return mContent;
    }

    public long getTime() {
        return mTime;
    }

    public SystemMessageStatus getStatus() {
        return mStatus;
    }

    public void setStatus(SystemMessageStatus status) {
        mStatus = status;
    }
}
