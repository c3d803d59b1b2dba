/*
 * Gathers the url, parameters, headers and files, and build then chooses the body. With no file
 * added it sends a urlencoded form. Otherwise it sends a multipart form carrying the parameters
 * first and then each file, with a content type guessed from its name. The file list is kept, so
 * calling build again produces the same parts.
 */
package com.library.okhttp.builder;

import com.library.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 表单 POST：没有文件时为 form-urlencoded，加了文件后为 multipart
 */
public class PostFormBuilder {

    private String mUrl;
    /**
     * Held by reference, so changes made to the map before build show up in the request.
     */
    private Map<String, String> mParams;
    private Map<String, String> mHeaders;
    /**
     * Files accumulate in call order, and the same field name may appear more than once.
     */
    private final List<FileInput> mFiles = new ArrayList<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public PostFormBuilder headers(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    /**
     * @param name     表单字段名
     * @param filename 文件名
     * @param file     文件
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        mFiles.add(new FileInput(name, filename, file));
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mHeaders != null) {
            // Headers.of throws on a null name or value, while null parameter values are softened
            // by valueOf.
            builder.headers(Headers.of(mHeaders));
        }
        return new RequestCall(builder.post(buildBody()).build());
    }

    private RequestBody buildBody() {
        // An empty list means no multipart, so a plain form body is sent; when params is null,
        // that form is empty.
        if (mFiles.isEmpty()) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    formBuilder.add(entry.getKey(), valueOf(entry.getValue()));
                }
            }
            return formBuilder.build();
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        for (FileInput input : mFiles) {
            // A name ending in .jpg gives image/jpeg; a missing or unknown extension gives null
            // and falls back to octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(input.filename);
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            // The filename goes into the part's Content-Disposition, and the file is read only
            // when the request is written.
            multipartBuilder.addFormDataPart(input.name, input.filename,
                    RequestBody.create(MediaType.parse(contentType), input.file));
        }
        return multipartBuilder.build();
    }

    /**
     * 参数值为 null 时按空串发送，不影响请求
     */
    private static String valueOf(String value) {
        // Both form builders need a non-null value and would throw on null.
        return value == null ? "" : value;
    }

    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
