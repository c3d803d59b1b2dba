package com.library.okhttp.callback;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 请求回调，均在主线程执行
 */
public abstract class StringCallback {

    /**
     * 网络失败或非 2xx 响应
     */
    public abstract void onError(Call call, Exception e);

    /**
     * @param response 响应体
     * @param headers  响应头
     */
    public abstract void onResponse(String response, Headers headers);
}
