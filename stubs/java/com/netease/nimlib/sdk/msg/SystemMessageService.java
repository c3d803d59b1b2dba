// Stand-in for the IM SDK's SystemMessageService: the friend requests received by the signed-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;

/**
 * 系统消息（好友申请）服务
 */
public interface SystemMessageService {
    /**
     * 按时间倒序分页查询
     */
    List<SystemMessage> querySystemMessagesBlock(int offset, int limit);

    int querySystemMessageUnreadCountBlock();

    /**
     * 未读数清零
     */
    void resetSystemMessageUnreadCount();
}
