// Stand-in for the IM UI kit's OnlineStateChangeObserver: online-state changes of some accounts.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

/**
 * 在线状态变化观察者
 */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
