/*
 * Builds a POST whose body is the raw bytes of one file, sent as application/octet-stream whatever
 * the file type.
 */
package com.library.okhttp.builder;

import com.library.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 以文件内容作为请求体的 POST
 */
public class PostFileBuilder {

    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private String mUrl;
    private File mFile;

    public PostFileBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFileBuilder file(File file) {
        mFile = file;
        return this;
    }

    public RequestCall build() {
        // The file is read when the body is written, so it must still exist when the call is sent;
        // url must also be set, or OkHttp throws.
        Request request = new Request.Builder()
                .url(mUrl)
                .post(RequestBody.create(MEDIA_TYPE_STREAM, mFile))
                .build();
        return new RequestCall(request);
    }
}
