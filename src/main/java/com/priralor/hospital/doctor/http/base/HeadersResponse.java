/*
 * Copies the application version, server status and server time out of an OkHttp response's
 * headers into a serializable value that RequestCallBack.onResponse receives on success.
 */
package com.priralor.hospital.doctor.http.base;

import com.library.base.utils.CommonUtils;

import java.io.Serializable;

import okhttp3.Headers;

/**
 * 应用版本、服务器状态信息
 */
public class HeadersResponse implements Serializable {

    private String mStrVersion = null;

    /**
     * Starts at 0, but the constructor always replaces it with the converted serverStatus header.
     */
    private int mServerStatus = 0;

    private String mStrServerTime = null;

    public String getmStrServerTime() {
        return mStrServerTime;
    }

    public int getmServerStatus() {
        return mServerStatus;
    }

    public String getmStrVersion() {
        return mStrVersion;
    }

    public HeadersResponse(Headers headers) {
        super();
        // Headers.get returns null for an absent header, so the version and time strings may be
        // null.
        mStrVersion = headers.get(KEY_APPLICATION_VERSION);
        mServerStatus = CommonUtils.convertInt(headers.get(KEY_SERVER_STATUS));
        mStrServerTime = headers.get(KEY_SERVER_TIME);
    }

    /**
     * 应用版本
     */
    private static final String KEY_APPLICATION_VERSION = "applicationVersion";

    /**
     * 服务器状态
     */
    private static final String KEY_SERVER_STATUS = "serverStatus";

    /**
     * 服务器时间
     */
    private static final String KEY_SERVER_TIME = "serverTime";
}
