/*
 * Runs one prepared OkHttp request asynchronously and delivers the body text and headers, or an
 * error, to a StringCallback on the main thread. Optional per-call read and write timeouts are set
 * with the chained setters before execute. When either timeout is positive, a derived client
 * carries it; otherwise the shared client from OkHttpUtils is used unchanged. Both the success and
 * failure paths post through a main-looper Handler, so the callback does not run on the OkHttp
 * dispatcher thread.
 */
package com.library.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.library.okhttp.OkHttpUtils;
import com.library.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次请求：可单独设置超时，异步执行，结果回到主线程
 */
public class RequestCall {

    /**
     * Kept as given; each execute call creates a new Call from it.
     */
    private final Request mRequest;
    /**
     * Zero (the default) or negative keeps the shared client's timeout; see execute.
     */
    private long mReadTimeOut;
    private long mWriteTimeOut;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * @param readTimeOut 读超时（毫秒）
     */
    public RequestCall readTimeOut(long readTimeOut) {
        mReadTimeOut = readTimeOut;
        return this;
    }

    /**
     * @param writeTimeOut 写超时（毫秒）
     */
    public RequestCall writeTimeOut(long writeTimeOut) {
        mWriteTimeOut = writeTimeOut;
        return this;
    }

    public void execute(final StringCallback callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Example: readTimeOut(5000) alone yields a client with a 5-second read timeout and the
        // shared client's write timeout.
        if (mReadTimeOut > 0 || mWriteTimeOut > 0) {
            // newBuilder 共用连接池和 Cookie，只改本次的超时
            OkHttpClient.Builder builder = client.newBuilder();
            if (mReadTimeOut > 0) {
                builder.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
            }
            if (mWriteTimeOut > 0) {
                builder.writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        // Created on every execute so both outcome paths post to the main thread, whichever thread
        // execute was called from.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(handler, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Non-2xx responses are reported as errors carrying only the status code, e.g.
                    // a 404 becomes IOException("HTTP 404"), and the body is not read.
                    if (!response.isSuccessful()) {
                        sendError(handler, callback, call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read fully here on the background thread, because the posted
                    // Runnable runs after finally has closed the response.
                    final String body = response.body().string();
                    final Headers headers = response.headers();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, headers);
                        }
                    });
                } catch (IOException e) {
                    sendError(handler, callback, call, e);
                } finally {
                    // Runs on every path, including the early return for non-2xx and a failed body
                    // read.
                    response.close();
                }
            }
        });
    }

    /**
     * Shared by the network failure, the non-2xx case and body-read failures, so all errors reach
     * onError on the main thread.
     */
    private static void sendError(Handler handler, final StringCallback callback, final Call call,
                                  final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
