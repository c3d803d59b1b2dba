// Stand-in for the IM UI kit's NimUIKitImpl: the online-state switch, observable and text.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nimlib.sdk.ImDirectory;
import com.netease.nimlib.sdk.ObserverSet;

/**
 * UI组件的在线状态部分
 */
public class NimUIKitImpl {

    private static final OnlineStateChangeObservable mOnlineStateChangeObservable = new OnlineStateChangeObservable();
    private static final OnlineStateContentProvider mOnlineStateContentProvider = new OnlineStateContentProvider();

    /**
     * 在线状态只在安装了在线状态内容提供者后开启，项目中没有安装，所以关闭
     */
    public static boolean enableOnlineState() {
        // Fixed at false, so online-state display never turns on here, while the UI kit's version
        // returns true once an online-state content provider has been set.
        return false;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return mOnlineStateChangeObservable;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return mOnlineStateContentProvider;
    }

    /**
     * 在线状态变化的观察者列表
     */
    public static class OnlineStateChangeObservable extends ObserverSet<OnlineStateChangeObserver> {
        public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
            registerObserver(observer, register);
        }
    }

    /**
     * 在线状态文案：账号是否为IM目录中已登录的账号
     */
    public static class OnlineStateContentProvider {
        public String getDetailDisplay(String account) {
            return account.equals(ImDirectory.getInstance().getLoginAccount()) ? "在线" : "离线";
        }
    }
}
