/*
 * Singleton that forwards system-message unread count changes to registered callbacks as
 * ReminderItem objects with ID 1. The SDK observer is registered only while at least one callback
 * is present: the first registration turns it on, and removing the last callback turns it off.
 * Each event is delivered to a snapshot of the callback list.
 */
package com.library.uikit.reminder;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数提醒管理：系统消息（好友申请）未读数变化时，通知已注册的回调（提醒项ID 1）
 */
public class ReminderManager {

    // 通讯录（好友申请）提醒项ID
    private static final int ID_CONTACT = 1;

    private static ReminderManager mInstance = null;

    private final List<UnreadNumChangedCallback> mCallbacks = new ArrayList<>();

    public static synchronized ReminderManager getInstance() {
        if (mInstance == null) {
            mInstance = new ReminderManager();
        }
        return mInstance;
    }

    /**
     * 注册回调；第一个回调注册时开始监听系统消息未读数
     */
    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        // Duplicates are ignored, so the size check below fires only on the first real
        // registration.
        if (mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        if (mCallbacks.size() == 1) {
            NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(mSysMsgUnreadObserver, true);
        }
    }

    /**
     * 注销回调；最后一个回调注销时停止监听
     */
    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        // remove returns false for an unknown callback, so unregistering one that was never added
        // does not stop observing.
        if (mCallbacks.remove(callback) && mCallbacks.isEmpty()) {
            NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(mSysMsgUnreadObserver, false);
        }
    }

    private Observer<Integer> mSysMsgUnreadObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unread) {
            // unread is auto-unboxed, and one item is shared by all callbacks for this event.
            ReminderItem item = new ReminderItem(ID_CONTACT, unread);
            // Iterates over a copy so a callback can unregister itself during delivery without a
            // ConcurrentModificationException.
            for (UnreadNumChangedCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onUnreadNumChanged(item);
            }
        }
    };

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
