// Stand-in for the IM SDK's IMMessage: a text message of a session (Serializable, for intent extras).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * 消息。会话ID以本端为准：单聊是对方账号，群聊是群ID
 */
public class IMMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The SDK's IMMessage is an interface also holding status and attachments; this stub keeps
     * just these five values.
     */
    private final String mSessionId;
    private final SessionTypeEnum mSessionType;
    private final String mFromAccount;
    private final String mContent;
    private final long mTime;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content, long time) {
        mSessionId = sessionId;
        mSessionType = sessionType;
        mFromAccount = fromAccount;
        mContent = content;
        mTime = time;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public SessionTypeEnum getSessionType() {
        return mSessionType;
    }

    public String getFromAccount() {
        return mFromAccount;
    }

    public String getContent() {
        return mContent;
    }

    public long getTime() {
        return mTime;
    }
}
