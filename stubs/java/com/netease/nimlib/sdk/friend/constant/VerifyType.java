// Stand-in for the IM SDK's VerifyType: how a friend is added.
package com.netease.nimlib.sdk.friend.constant;

/**
 * 加好友方式
 */
public enum VerifyType {
    // 发送申请，需对方验证通过
    VERIFY_REQUEST
}
