/*
 * Collects a url and optional headers and turns them into a GET request wrapped in a RequestCall.
 */
package com.library.okhttp.builder;

import com.library.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * GET 请求，参数需已拼在 url 中
 */
public class GetBuilder {

    private String mUrl;
    private Map<String, String> mHeaders;

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder headers(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    public RequestCall build() {
        // OkHttp throws on a null or non-http(s) url, so url must be set before build.
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mHeaders != null) {
            // Headers.of rejects null names or values.
            builder.headers(Headers.of(mHeaders));
        }
        return new RequestCall(builder.get().build());
    }
}
