// Stand-in for the IM SDK's MessageBuilder: builds the message a notification launch carries.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息构造
 */
public class MessageBuilder {
    /**
     * 空消息，只带会话ID、会话类型和时间
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessage(sessionId, sessionType, null, null, time);
    }
}
