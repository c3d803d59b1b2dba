// Stand-in for the IM SDK's NIMClient: the service registry and the notification settings.
package com.netease.nimlib.sdk;

import android.content.Intent;

import com.netease.nimlib.sdk.mixpush.MixPushService;

/**
 * IM SDK 入口。除第三方推送外的各服务都由进程内的 ImDirectory 实现，每个服务在进程内只有一个实例
 */
public class NIMClient {

    private static final MixPushService mMixPushService = new MixPushService() {
        @Override
        public boolean isFCMIntent(Intent intent) {
            return intent.hasExtra(EXTRA_PAYLOAD);
        }

        @Override
        public String parseFCMPayload(Intent intent) {
            return intent.getStringExtra(EXTRA_PAYLOAD);
        }
    };

    // 消息提醒开关
    private static boolean mNotificationEnabled = true;
    // 状态栏通知配置
    private static StatusBarNotificationConfig mStatusBarNotificationConfig;

    public static <T> T getService(Class<T> clazz) {
        if (clazz == MixPushService.class) {
            return clazz.cast(mMixPushService);
        }
        return clazz.cast(ImDirectory.getInstance());
    }

    public static void toggleNotification(boolean on) {
        // Only stores the flag, and nothing here reads it, while the SDK actually turns message
        // notifications on or off.
        mNotificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        mStatusBarNotificationConfig = config;
    }
}
