/*
 * Shows an update prompt, downloads the APK over OkHttp into the app's external files directory,
 * then opens the system installer, reporting each outcome through UpdateCallBack. One shared
 * instance holds the Activity from the latest getInstance call, so showUpdateDialog must follow
 * getInstance with the page that should host the dialog. Pressing update dismisses the dialog,
 * checks that external storage is mounted and enqueues the download. The network callback runs off
 * the main thread and posts its result to the main looper. There the progress dialog is dismissed
 * and either the installer is started or updateFail is reported.
 */
package com.library.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.library.R;
import com.library.base.utils.CommonLOG;
import com.library.base.utils.DialogUtils;
import com.library.base.utils.ProgressUtils;
import com.library.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新：提示框、下载 APK 并打开安装界面
 */
public class UpdateUtils {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static UpdateUtils mInstance;

    /** 承载弹框的页面，每次 getInstance 时更新 */
    private Activity mActivity;

    /**
     * Synchronized so concurrent first calls still create one instance; every call replaces the
     * stored Activity, so later dialogs open on the page passed last.
     */
    public static synchronized UpdateUtils getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new UpdateUtils();
        }
        mInstance.mActivity = activity;
        return mInstance;
    }

    /**
     * 显示更新提示框
     * @param description 更新说明
     * @param downloadUrl APK 下载地址
     * @param force       强制更新：不能取消，没有跳过按钮
     */
    public void showUpdateDialog(String description, final String downloadUrl, boolean force,
                                 final UpdateCallBack callBack) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update, null);
        final Dialog dialog = DialogUtils.createDialog(mActivity, view, Gravity.CENTER, false);
        // When forced, back press cannot cancel, so the cancel listener never fires and, with the
        // skip button hidden, updateSkip is never reported.
        dialog.setCancelable(!force);
        // Outside touches never cancel, even when not forced, so skipping needs the back key or
        // the skip button.
        dialog.setCanceledOnTouchOutside(false);
        // 非强制更新时返回键取消等同跳过
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callBack.updateSkip();
            }
        });

        ((TextView) view.findViewById(R.id.tv_update_dialog_content)).setText(description);

        //跳过
        TextView tvSkip = view.findViewById(R.id.tv_update_dialog_skip);
        tvSkip.setVisibility(force ? View.GONE : View.VISIBLE);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not trigger the cancel listener, so updateSkip is reported once, by
                // the next line.
                dialog.dismiss();
                callBack.updateSkip();
            }
        });

        //更新
        view.findViewById(R.id.tv_update_dialog_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The APK is written under getExternalFilesDir, so without mounted storage the
                // download is never started.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    callBack.updateNoSdCard();
                } else {
                    downloadApk(downloadUrl, callBack);
                }
            }
        });

        dialog.show();
    }

    /**
     * 在 OkHttp 的后台线程下载到应用的外部文件目录，结果回到主线程
     */
    private void downloadApk(String downloadUrl, final UpdateCallBack callBack) {
        // Captured now so the install and its callbacks keep this page even if getInstance is
        // later called with another Activity.
        final Activity activity = mActivity;
        // Fixed file name; FileOutputStream truncates it, so each download overwrites the previous
        // APK.
        final File apkFile = new File(activity.getExternalFilesDir(null), "update.apk");
        // OkHttp runs both enqueue callbacks on a worker thread, while the progress dialog and the
        // installer launch need the UI thread, so results are posted through this Handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            // Request.Builder.url throws for a null, malformed or non-http(s) URL; this reports
            // updateFail before any progress dialog is shown.
            request = new Request.Builder().url(downloadUrl).build();
        } catch (Exception e) {
            CommonLOG.e("update", "下载地址错误：" + downloadUrl);
            callBack.updateFail();
            return;
        }
        ProgressUtils.showProgressDialog(activity);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendResult(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx response leaves this false without writing a file, so it ends in
                // updateFail just like a network failure.
                boolean isSuccess = false;
                try {
                    if (response.isSuccessful()) {
                        writeFile(response.body().byteStream(), apkFile);
                        isSuccess = true;
                    }
                } catch (IOException e) {
                    CommonLOG.e("update", "APK 保存失败：" + e.getMessage());
                } finally {
                    // Closing the response releases the connection and its body stream whether or
                    // not the body was fully read.
                    response.close();
                }
                sendResult(isSuccess);
            }

            private void sendResult(final boolean isSuccess) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtils.dismissProgressDialog();
                        if (isSuccess) {
                            installApk(activity, apkFile, callBack);
                        } else {
                            callBack.updateFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1; the output file is closed in finally
     * even when a read or write throws, and the IOException goes on to onResponse.
     */
    private static void writeFile(InputStream inputStream, File file) throws IOException {
        OutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            outputStream.close();
        }
    }

    /**
     * 打开安装界面，7.0 起通过 FileProvider 提供文件（与 PhotoUtils 同一个 authority）
     */
    private static void installApk(Activity activity, File apkFile, UpdateCallBack callBack) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a path the provider does not cover or no app to handle the
            // intent, reports updateFail and returns before updateSuccess.
            CommonLOG.e("update", "打开安装界面失败：" + e.getMessage());
            callBack.updateFail();
            return;
        }
        // Success only means the installer screen was launched, not that installation finished.
        callBack.updateSuccess();
    }

    /**
     * Every method here runs on the main thread: the dialog listeners already do, and download
     * results are posted through the main-looper Handler.
     */
    public interface UpdateCallBack {
        void updateSuccess();   //已打开安装界面
        void updateFail();      //更新失败
        void updateNoSdCard();  //没有外部存储
        void updateSkip();      //跳过更新
    }
}
