// Stand-in for the IM SDK's InvocationFuture: the result of a request, handed to a RequestCallback.
package com.netease.nimlib.sdk;

/**
 * 请求结果：请求在调用时已经完成，设置回调后在主线程通知结果
 */
public class InvocationFuture<T> {

    private final boolean mIsSuccess;
    private final T mResult;
    private final int mCode;

    private InvocationFuture(boolean isSuccess, T result, int code) {
        mIsSuccess = isSuccess;
        mResult = result;
        mCode = code;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(true, result, 200);
    }

    public static <T> InvocationFuture<T> failed(int code) {
        return new InvocationFuture<>(false, null, code);
    }

    /**
     * Never calls onException, which the SDK also calls when a request throws.
     */
    public void setCallback(RequestCallback<T> callback) {
        ObserverSet.runOnMain(() -> {
            if (mIsSuccess) {
                callback.onSuccess(mResult);
            } else {
                callback.onFailed(mCode);
            }
        });
    }
}
