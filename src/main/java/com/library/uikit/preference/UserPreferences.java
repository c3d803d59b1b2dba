/*
 * Reads and writes IM notification settings in a private SharedPreferences file opened through
 * NimUIKit's context. The status bar config is stored as a fastjson string and parsed back on
 * read, so only the fields fastjson serializes survive a round trip.
 */
package com.library.uikit.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * IM 消息提醒设置
 */
public class UserPreferences {

    //缓存名
    private static final String PREFERENCE_NAME = "IM_USER_SETTINGS";
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_CONFIG = "status_bar_config";

    /**
     * 消息提醒开关，默认打开
     */
    public static boolean getNotificationToggle() {
        return getPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /**
     * 状态栏通知配置，没有保存过时返回null
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getPreferences().getString(KEY_STATUS_BAR_CONFIG, null);
        // Each call parses a fresh object; changes made to it are not stored until it is passed to
        // setStatusConfig.
        return json == null ? null : JSON.parseObject(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // commit blocks until the write finishes, unlike apply.
        getPreferences().edit().putString(KEY_STATUS_BAR_CONFIG, JSON.toJSONString(config)).commit();
    }

    private static SharedPreferences getPreferences() {
        return NimUIKit.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
