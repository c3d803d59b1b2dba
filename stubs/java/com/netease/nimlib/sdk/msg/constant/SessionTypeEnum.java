// Stand-in for the IM SDK's SessionTypeEnum: one-to-one or team session.
package com.netease.nimlib.sdk.msg.constant;

/**
 * 会话类型
 */
public enum SessionTypeEnum {
    // 未知类型，typeOfValue 遇到未知值时返回
    None(-1),
    // 单聊
    P2P(0),
    // 群聊
    Team(1);

    private final int mValue;

    SessionTypeEnum(int value) {
        mValue = value;
    }

    /**
     * This stub has only None, P2P and Team, so the SDK's System and ChatRoom values give None
     * here.
     */
    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return None;
    }
}
