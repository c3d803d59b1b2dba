/*
 * Keeps one loading dialog and its frame animation in static fields. The dialog is shown and the
 * animation started together, and they are stopped and dismissed together.
 */
package com.library.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.library.R;

public class ProgressUtils {


    private static Dialog mProgressDialog;

    /**
     * Package-private so ProgressDismissListener can stop it when the dialog closes.
     */
    static AnimationDrawable mProgressAnimation;

    /**
     * 显示等待框
     * @param context 上下文
     */
    public static void showProgressDialog(Context context) {
        // Built again for each new context, so the dialog always belongs to the calling screen and
        // holds no earlier, perhaps finished, activity.
        if (mProgressDialog == null || ((ContextWrapper) mProgressDialog.getContext()).getBaseContext() != context) {
            // Closes any dialog built for an earlier context before the field is replaced.
            dismissProgressDialog();
            mProgressDialog = new Dialog(context, R.style.ProgressDialog);
            mProgressDialog.setContentView(R.layout.progress_dialog);
            ImageView ivProgress = mProgressDialog.findViewById(R.id.id_progress_img);
            // The image's drawable in progress_dialog must be an AnimationDrawable, otherwise this
            // cast throws.
            mProgressAnimation = (AnimationDrawable) ivProgress.getDrawable();

            // Touching outside the dialog does not close it.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnDismissListener(new ProgressDismissListener());
        }
        mProgressDialog.show();
        mProgressAnimation.start();

    }


    /**
     * 关闭等待框
     */
    public static void dismissProgressDialog() {
        if (mProgressAnimation != null && mProgressAnimation.isRunning()) {
            mProgressAnimation.stop();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
