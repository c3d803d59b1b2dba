/*
 * Builds and sends form POST, single-file upload, multipart and GET requests, each with 60-second
 * read and write timeouts, and sends every reply through one shared callback adapter. Each public
 * sender first passes the calling activity to OkHttpUtils.setOkHttpClient, then wraps the caller's
 * RequestCallBack, the API id and the activity in a RequestStringCallBack. That adapter hands the
 * raw text to ResponseProcessor and then acts on the error code. Code 0 stores any returned token
 * and delivers the data, code 2 clears session state and opens the login screen, and any other
 * code reports the server message. Failures while building the request, transport errors and a
 * null processing result all reach the caller as onError(null).
 */
package com.priralor.hospital.doctor.http;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.library.base.BaseApplication;
import com.library.base.utils.CommonLOG;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl;
import com.library.okhttp.OkHttpUtils;
import com.library.okhttp.builder.GetBuilder;
import com.library.okhttp.builder.PostFileBuilder;
import com.library.okhttp.builder.PostFormBuilder;
import com.library.okhttp.callback.StringCallback;
import com.library.okhttp.request.RequestCall;
import com.library.uikit.preference.Preferences;
import com.library.uikit.util.LogoutHelper;
import com.priralor.hospital.doctor.activity.login.LoginActivity;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.base.ResponseDataInfo;
import com.priralor.hospital.doctor.http.base.ResponseProcessor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

public class HttpRequestUtils {


    /**
     * Sends a form POST with a form-urlencoded Content-Type header; a null paramsMap sends no
     * parameters.
     */
    public static void postDataRequest(String strUrl, Map<String, String> paramsMap, int nApiId,
                                       Activity activity, RequestCallBack requestCallBack) {
        // Any exception thrown while configuring or queueing the request is caught below and
        // reported as onError(null), so callers see a single failure path; with a null callback
        // the failure is only printed.
        try {
            OkHttpUtils.getInstance().setOkHttpClient(activity);
            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            postFormBuilder.url(strUrl);
            if (paramsMap != null) {
                postFormBuilder.params(paramsMap);
            }
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(KEY_CONTENT_TYPE, CONTENT_TYPE);
            postFormBuilder.headers(headers);
            RequestCall requestCall = postFormBuilder.build();
            // 60000L milliseconds is 60 seconds for each of read and write; every sender uses the
            // same values.
            requestCall.readTimeOut(60000L);
            requestCall.writeTimeOut(60000L);
            requestCall.execute(new RequestStringCallBack(nApiId, activity, requestCallBack));
        } catch (Exception e) {
            e.printStackTrace();
            if (requestCallBack != null) {
                requestCallBack.onError(null);
            }
        }
    }

    /**
     * Sends one file as the request body; no form params and no Content-Type header are added
     * here.
     */
    public static void postFileRequest(String strUrl, File file, int nApiId, Activity activity,
                                       RequestCallBack requestCallBack) {
        try {
            OkHttpUtils.getInstance().setOkHttpClient(activity);
            PostFileBuilder postFileBuilder = OkHttpUtils.postFile();
            postFileBuilder.url(strUrl);
            postFileBuilder.file(file);

            RequestCall requestCall = postFileBuilder.build();
            requestCall.readTimeOut(60000L);
            requestCall.writeTimeOut(60000L);
            requestCall.execute(new RequestStringCallBack(nApiId, activity, requestCallBack));
        } catch (Exception e) {
            e.printStackTrace();
            if (requestCallBack != null) {
                requestCallBack.onError(null);
            }
        }
    }

    /**
     * Sends a multipart form: each entry of fileBeanMap becomes a file part named by its key,
     * using the file's own name as filename, alongside the text params from map; either map may be
     * null.
     */
    public static void postFileRequest(String strUrl, Map<String, String> map, Map<String, File> fileBeanMap,
                                       int nApiId, Activity activity, RequestCallBack requestCallBack) {
        try {
            OkHttpUtils.getInstance().setOkHttpClient(activity);
            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            if (map != null) {
                postFormBuilder.params(map);
            }
            if (fileBeanMap != null) {
                for (Map.Entry<String, File> entry : fileBeanMap.entrySet()) {
                    // A null File value throws here and ends up as onError(null) through the catch
                    // block.
                    postFormBuilder.addFile(entry.getKey(), entry.getValue().getName(), entry.getValue());
                }
            }
            // The URL is set after the parts; it only has to be set before build().
            postFormBuilder.url(strUrl);
            RequestCall requestCall = postFormBuilder.build();
            requestCall.readTimeOut(60000L);
            requestCall.writeTimeOut(60000L);
            requestCall.execute(new RequestStringCallBack(nApiId, activity, requestCallBack));
        } catch (Exception e) {
            e.printStackTrace();
            if (requestCallBack != null) {
                requestCallBack.onError(null);
            }
        }
    }

    /**
     * Any query string must already be in strUrl, since no params are added.
     */
    public static void getDataRequest(String strUrl, int nApiId, Activity activity,
                                      RequestCallBack requestCallBack) {
        try {
            OkHttpUtils.getInstance().setOkHttpClient(activity);
            GetBuilder getBuilder = OkHttpUtils.get();
            getBuilder.url(strUrl);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(KEY_CONTENT_TYPE, CONTENT_TYPE);
            getBuilder.headers(headers);
            RequestCall requestCall = getBuilder.build();
            requestCall.readTimeOut(60000L);
            requestCall.writeTimeOut(60000L);
            requestCall.execute(new RequestStringCallBack(nApiId, activity, requestCallBack));
        } catch (Exception e) {
            e.printStackTrace();
            if (requestCallBack != null) {
                requestCallBack.onError(null);
            }
        }
    }

    /**
     * 清除cookie
     */
    public static void removeCookie() {
        // Empties the cookie store held by the OkHttpUtils singleton.
        OkHttpUtils.getInstance().getCookieStore().removeAll();
    }

    /**
     * Adapts StringCallback to RequestCallBack, carrying the API id and activity needed to
     * interpret the reply; each request gets its own instance.
     */
    private static class RequestStringCallBack extends StringCallback {

        private int mApiId = 0;

        /**
         * Serves as the Context for processing, toasts and preferences, and as the Activity whose
         * Application is cast to BaseApplication on logout.
         */
        private Activity mContext = null;

        private RequestCallBack mRequestCallBack = null;

        public RequestStringCallBack(int nApiId, Activity context, RequestCallBack requestCallBack) {
            super();
            this.mApiId = nApiId;
            this.mContext = context;
            this.mRequestCallBack = requestCallBack;
        }

        @Override
        public void onError(Call call, Exception e) {
            if (mRequestCallBack != null) {
                mRequestCallBack.onError(null);
            }
        }

        @Override
        public void onResponse(String response, Headers headers) {
            CommonLOG.e("HttpResponse", response);

            // Header values are read first so they can accompany the data on success.
            HeadersResponse headersResponse = new HeadersResponse(headers);

            ResponseDataInfo dataInfo = ResponseProcessor.responseDataProcess(response,
                    mApiId, mContext);
            // A null processing result shows the generic error toast and then reports
            // onError(null).
            if (dataInfo == null) {
                ToastShowUtils.showCommonErrorMsg(mContext);
                if (mRequestCallBack != null) {
                    mRequestCallBack.onError(null);
                }
            } else {
                int mCode = dataInfo.getmErrorCode();
                // Code 0 is success: the message string is treated as a refreshed token and saved
                // only when non-empty, so a blank message keeps the stored token.
                if (mCode == 0) {
                    String strToken = dataInfo.getmErrorMsg();
                    if (!CommonUtils.isStrEmpty(strToken)) {
                        DataManagerSPImpl.getInstance(mContext).setStrToken(strToken);
                    }
                    if (mRequestCallBack != null) {
                        mRequestCallBack.onResponse(dataInfo.getmResultData(), headersResponse);
                    }
                } else if (mCode == 2) {
                    ProgressUtils.dismissProgressDialog();
                    String account = Preferences.getUserAccount();
                    PushServiceFactory.getCloudPushService().removeAlias(account, null);
                    DataManagerSPImpl.getInstance(mContext).setStrToken("");
                    DataManagerSPImpl.getInstance(mContext).setStrWYToken("");
                    DataManagerSPImpl.getInstance(mContext).setStrWYUserId("");
                    LogoutHelper.logout();
                    BaseApplication application =
                            (BaseApplication) mContext.getApplication();
                    if (application != null) {
                        application.finishAll();
                    }
                    Intent newIntent = new Intent(mContext, LoginActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP together, an existing LoginActivity in the
                    // task is reused and the activities above it are cleared, instead of a new
                    // instance being stacked.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(newIntent);

                } else {
                    // Any other code passes the server message to onError; for example, code 1
                    // reaches the caller with its errMsg text.
                    String errorMsg = dataInfo.getmErrorMsg();
                    if (mRequestCallBack != null) {
                        mRequestCallBack.onError(errorMsg);
                    }
                }
            }
        }
    }

    /**
     * Result interface for callers: onResponse receives the processed result data plus header
     * info, and onError receives a server message, or null for build, transport or processing
     * failures.
     */
    public interface RequestCallBack {

        void onResponse(Object data, HeadersResponse responseInfo);

        void onError(String errorMsg);
    }


    private static final String KEY_CONTENT_TYPE = "Content-Type";

    /**
     * Sent on form POSTs and GETs only; the multipart and single-file uploads do not set it.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded;charset=utf-8";
}
