// Stand-in for the IM SDK's TeamTypeEnum: the kind of team.
package com.netease.nimlib.sdk.team.constant;

/**
 * 群类型
 */
public enum TeamTypeEnum {
    // 讨论组
    Normal
}
