// Stand-in for the IM SDK's CustomNotification: a command sent to one account (e.g. "typing").
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 自定义通知，会话ID为发送方账号
 */
public class CustomNotification {

    private final String mSessionId;
    private final SessionTypeEnum mSessionType;
    private final String mContent;

    public CustomNotification(String sessionId, SessionTypeEnum sessionType, String content) {
        mSessionId = sessionId;
        mSessionType = sessionType;
        mContent = content;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public SessionTypeEnum getSessionType() {
        return mSessionType;
    }

    public String getContent() {
        return mContent;
    }
}
