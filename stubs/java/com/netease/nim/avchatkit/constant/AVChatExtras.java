// Stand-in for the AV-chat kit's AVChatExtras: intent-extra keys of AV-chat notifications.
package com.netease.nim.avchatkit.constant;

/**
 * 音视频通知的 Intent 参数名
 */
public class AVChatExtras {
    // 从音视频通知启动
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
}
