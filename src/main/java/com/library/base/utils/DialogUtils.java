/*
 * Builds borderless dialogs through createDialog, which other dialog helpers also use. The dialog
 * shown by showDialog is kept in a static field for dismissDialog. The shorter overloads fill in
 * defaults and all end in the five-argument showDialog.
 */
package com.library.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 居中弹框工具类：只保存当前一个弹框
 */
public class DialogUtils {

    private static Dialog mDialog;

    /**
     * 显示弹框，点击外部不关闭（需通过按钮响应）
     * @param gravity 显示位置
     */
    public static void showDialog(Activity activity, View view, int gravity) {
        // Uses content width and turns off closing on outside taps; setCancelable is left at its
        // default, so the back key still closes the dialog.
        showDialog(activity, view, gravity, 0, false);
    }

    /**
     * 居中显示弹框
     * @param isCanceledOnTouchOutside 点击外部是否关闭
     */
    public static void showDialog(Activity activity, View view, boolean isCanceledOnTouchOutside) {
        showDialog(activity, view, Gravity.CENTER, 0, isCanceledOnTouchOutside);
    }

    /**
     * 显示弹框
     * @param gravity                  显示位置
     * @param widthType                1：宽度铺满屏幕，其他：按内容
     * @param isCanceledOnTouchOutside 点击外部是否关闭
     */
    public static void showDialog(Activity activity, View view, int gravity, int widthType,
                                  boolean isCanceledOnTouchOutside) {
        // Only widthType 1 stretches the window; 0, 2 or any other value keeps it at the content's
        // width.
        mDialog = createDialog(activity, view, gravity, widthType == 1);
        mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        mDialog.show();
    }

    /**
     * 关闭当前弹框
     */
    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 创建无标题、透明背景的弹框，布局本身决定外观
     * @param isFullWidth 宽度是否铺满屏幕
     */
    public static Dialog createDialog(Context context, View view, int gravity, boolean isFullWidth) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window lets the view's own background and rounded corners show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        if (isFullWidth) {
            // Width fills the screen, and height wraps the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Returned dialogs are not stored, so dismissDialog does not close them.
        return dialog;
    }
}
