/*
 * Immutable pair of a reminder ID and an unread count; ReminderManager builds one for each unread
 * change it forwards.
 */
package com.library.uikit.reminder;

/**
 * 未读数提醒项
 */
public class ReminderItem {

    // 提醒项ID，1 为通讯录（好友申请）
    private final int mId;
    // 未读数
    private final int mUnread;

    public ReminderItem(int id, int unread) {
        mId = id;
        mUnread = unread;
    }

    public int getId() {
        return mId;
    }

    public int getUnread() {
        return mUnread;
    }
}
