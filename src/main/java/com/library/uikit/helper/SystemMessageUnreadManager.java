/*
 * Lazily created singleton that asks the NIM SDK's SystemMessageService for the current
 * system-message unread count.
 */
package com.library.uikit.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.SystemMessageService;

/**
 * 系统消息（好友申请）未读数
 */
public class SystemMessageUnreadManager {

    private static SystemMessageUnreadManager mInstance = null;

    public static synchronized SystemMessageUnreadManager getInstance() {
        if (mInstance == null) {
            mInstance = new SystemMessageUnreadManager();
        }
        return mInstance;
    }

    /**
     * 当前账号的系统消息未读数
     */
    public int getSysMsgUnreadCount() {
        // The query returns the count directly on the calling thread.
        return NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
    }
}
