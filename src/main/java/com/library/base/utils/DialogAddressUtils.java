/*
 * Keeps one bottom, full-width dialog in a shared instance. initDialog builds it around the given
 * wheel view, and showDialog and dismissDialog act on the dialog built most recently.
 */
package com.library.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * 底部滚轮弹框（地址、月份选择）
 */
public class DialogAddressUtils {

    private static DialogAddressUtils mInstance;

    private Dialog mDialog;

    public static synchronized DialogAddressUtils getInstance() {
        if (mInstance == null) {
            mInstance = new DialogAddressUtils();
        }
        return mInstance;
    }

    /**
     * 每次显示前重新创建弹框
     * @param view 滚轮布局
     */
    public void initDialog(Context context, View view) {
        // Replaces the stored reference without dismissing a dialog built earlier.
        mDialog = DialogUtils.createDialog(context, view, Gravity.BOTTOM, true);
    }

    public void showDialog(Context context) {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * The dialog is kept after dismissing, so showDialog can show it again until initDialog
     * replaces it.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
