// Stand-in for the IM SDK's Observer: the callback type of every observe... registration.
package com.netease.nimlib.sdk;

/**
 * 事件观察者，事件在主线程回调
 */
public interface Observer<T> {
    void onEvent(T event);
}
