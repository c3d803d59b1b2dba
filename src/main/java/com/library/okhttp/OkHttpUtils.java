/*
 * Holds one OkHttpClient, created on first use, whose cookie jar is an in-memory store kept in the
 * same instance. It also offers static factories for GET, form POST and file POST builders, and
 * each factory returns a new builder.
 */
package com.library.okhttp;

import android.app.Activity;

import com.library.okhttp.builder.GetBuilder;
import com.library.okhttp.builder.PostFileBuilder;
import com.library.okhttp.builder.PostFormBuilder;
import com.library.okhttp.cookie.MemoryCookieStore;

import okhttp3.OkHttpClient;

/**
 * OkHttp 封装：所有请求共用一个 OkHttpClient 和内存中的 Cookie
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;

    /**
     * Created together with the instance, before any client exists, so getCookieStore works even
     * before the first request, and clearing it affects later requests made with the shared
     * client.
     */
    private final MemoryCookieStore mCookieStore = new MemoryCookieStore();

    private OkHttpClient mOkHttpClient;

    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    /**
     * 请求前调用：第一次创建客户端，之后保持同一个
     */
    public void setOkHttpClient(Activity activity) {
        getOkHttpClient();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two clients.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .cookieJar(mCookieStore)
                    .build();
        }
        return mOkHttpClient;
    }

    public MemoryCookieStore getCookieStore() {
        return mCookieStore;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
