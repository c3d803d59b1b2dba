/*
 * Sets or clears the number shown on the launcher icon through ShortcutBadger, using one lazily
 * created shared instance that holds no other state.
 */
package com.library.badger;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 桌面图标角标（未读消息数）
 */
public class BadgerUtil {

    private static BadgerUtil mInstance;

    /**
     * Synchronized so that two threads calling at the same moment cannot create two instances.
     */
    public static synchronized BadgerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new BadgerUtil();
        }
        return mInstance;
    }

    /**
     * 设置角标数字，0 表示去掉角标；桌面不支持角标时不做任何事
     */
    public void setBadger(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
    }
}
