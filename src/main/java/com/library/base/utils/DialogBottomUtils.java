/*
 * Shows a view as a full-width dialog at the bottom of the screen and keeps it in a static field
 * so dismissDialog can close it later.
 */
package com.library.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

/**
 * 底部弹框工具类：只保存当前一个弹框，新弹框会替换它
 */
public class DialogBottomUtils {

    private static Dialog mDialog;

    /**
     * 底部铺满宽度显示
     */
    public static void showDialogBottom(Activity activity, View view) {
        // A dialog shown earlier is not dismissed here; only the newest one can be reached by
        // dismissDialog.
        mDialog = DialogUtils.createDialog(activity, view, Gravity.BOTTOM, true);
        mDialog.show();
    }

    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
