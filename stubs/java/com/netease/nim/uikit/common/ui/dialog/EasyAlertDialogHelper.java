// Stand-in for the IM UI kit's EasyAlertDialogHelper: a one-button alert dialog.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 简单提示框
 */
public class EasyAlertDialogHelper {

    /**
     * 单按钮提示框
     *
     * @param okStr    按钮文字，null 时为“确定”
     * @param listener 按钮点击，null 时只关闭对话框
     */
    public static void showOneButtonDiolag(Context context, CharSequence title, CharSequence message, CharSequence okStr,
                                           boolean cancelable, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okStr == null ? context.getString(android.R.string.ok) : okStr, listener)
                .setCancelable(cancelable)
                .show();
    }
}
