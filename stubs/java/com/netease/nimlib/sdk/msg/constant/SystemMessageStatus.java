// Stand-in for the IM SDK's SystemMessageStatus: the state of a friend request.
package com.netease.nimlib.sdk.msg.constant;

/**
 * 系统消息（好友申请）的处理状态
 */
public enum SystemMessageStatus {
    // 未处理
    INIT,
    // 已通过
    PASSED,
    // 已拒绝
    DECLINED
}
