// Stand-in for the IM SDK's MsgService: unread counts of the signed-in account's sessions.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息服务
 */
public interface MsgService {
    /**
     * 全部会话的未读数之和，未登录时为0
     */
    int getTotalUnreadCount();

    /**
     * 当前账号的全部最近会话（含各自未读数）
     */
    List<RecentContact> queryRecentContactsBlock();
}
