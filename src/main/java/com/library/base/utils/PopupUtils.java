/*
 * Shows a PopupWindow sliding in from the left, the right or the bottom of the screen, and dims
 * the activity window while it is open. The location argument is an int matched against the
 * ordinal of the Location enum. That value sets the popup size, its animation style and where it
 * is placed. Opening sets the window alpha to 0.5, and a dismiss listener puts it back to 1. The
 * latest popup is kept in a field so popupWindowDismiss can close it.
 */
package com.library.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.library.R;

public class PopupUtils {

    private PopupWindow popupWindow;

    private Activity mActivity;

    public enum Location {
        LEFT,
        RIGHT,
        BOTTOM
    }

    public PopupUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     *
     * @param view      view
     * @param id        pop组件
     * @param location  弹出位置
     */
    public void initPopupWindow(View view, int id, int location) {
        // Same as the four-argument form with scale 0, so a bottom popup wraps its content.
        initPopupWindow(view, id, location, 0);
    }

    /**
     *
     * @param view      view
     * @param id        pop组件
     * @param location  弹出位置
     * @param scale     底部弹出时的高度比例，0为自适应
     */
    public void initPopupWindow(View view, int id, int location, float scale) {

        DisplayMetrics metric = new DisplayMetrics();

        WindowManager manage = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();
        display.getMetrics(metric);

        int screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels;  // 屏幕高度（像素）


        // location 0 is LEFT, 1 is RIGHT and 2 is BOTTOM. A bottom popup fills the width; with
        // scale 0.4 on a 1920-pixel screen it is 768 pixels tall. Side popups take the full height
        // and three quarters of the width, which is 810 on a 1080-pixel screen.
        if (Location.BOTTOM.ordinal() == location) {
            if (0 == scale) {
                popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            } else {
                popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, (int) (screenHeight * scale), true);
            }
        } else {
            popupWindow = new PopupWindow(view, screenWidth * 3 / 4, WindowManager.LayoutParams.MATCH_PARENT, true);
        }

        //动画
        if (Location.LEFT.ordinal() == location) {
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (Location.RIGHT.ordinal() == location) {
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        } else if (Location.BOTTOM.ordinal() == location) {
            popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        }

        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        popupWindow.setBackgroundDrawable(dw);

        //显示位置
        if (Location.LEFT.ordinal() == location) {
            // A fresh view is inflated from the layout id and passed as the parent for
            // showAtLocation. Side popups use a y offset of 500, and bottom ones sit centred
            // horizontally at the bottom. A location other than 0, 1 or 2 reaches none of these
            // branches, so nothing is shown.
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View pview = inflater.inflate(id, null);
            popupWindow.showAtLocation(pview, Gravity.LEFT, 0, 500);
        } else if (Location.RIGHT.ordinal() == location) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View pview = inflater.inflate(id, null);
            popupWindow.showAtLocation(pview, Gravity.RIGHT, 0, 500);
        } else if (Location.BOTTOM.ordinal() == location) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View pview = inflater.inflate(id, null);
            popupWindow.showAtLocation(pview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupDismissListener());

        // 设置PopupWindow的View可点击
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    //设置屏幕背景透明效果
    private void backgroundAlpha(float bgAlpha) {
        // Changes alpha on the activity window's attributes and adds FLAG_DIM_BEHIND before
        // applying them.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }

    //add popupwindow close listener
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);//设置屏幕透明度
        }
    }

    /**
     * Closes only the most recent popup, because each initPopupWindow call replaces the field. The
     * dismiss listener then restores the background.
     */
    public void popupWindowDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
