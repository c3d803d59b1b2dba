// Stand-in for the IM SDK's RecentContact: one session of the signed-in account with its unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 最近会话（取出时的快照）
 */
public class RecentContact {

    private final String mContactId;
    private final SessionTypeEnum mSessionType;
    private final int mUnreadCount;

    /**
     * In the SDK this is an interface.
     */
    public RecentContact(String contactId, SessionTypeEnum sessionType, int unreadCount) {
        mContactId = contactId;
        mSessionType = sessionType;
        mUnreadCount = unreadCount;
    }

    public String getContactId() {
        return mContactId;
    }

    public SessionTypeEnum getSessionType() {
        return mSessionType;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }
}
