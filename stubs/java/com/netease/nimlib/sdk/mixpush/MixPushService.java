// Stand-in for the IM SDK's MixPushService: reads the payload of an offline-push launch intent.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

/**
 * 第三方推送服务。这里没有FCM，离线推送的启动Intent只由测试构造：
 * 负载放在 EXTRA_PAYLOAD 下，是含 sessionID 和 sessionType 的JSON字符串
 */
public interface MixPushService {

    String EXTRA_PAYLOAD = "com.netease.nimlib.sdk.mixpush.PAYLOAD";

    boolean isFCMIntent(Intent intent);

    String parseFCMPayload(Intent intent);
}
