/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package com.library.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class SoftInputUtil {

    /**
     * 收起键盘
     * @param view 所在窗口的任一控件
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so any view attached to that window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
