// Stand-in for the IM SDK's RequestCallback: the outcome of an asynchronous request.
package com.netease.nimlib.sdk;

/**
 * 请求回调，在主线程回调
 */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    /**
     * These stubs never call it; the SDK calls it when a request throws.
     */
    void onException(Throwable exception);
}
