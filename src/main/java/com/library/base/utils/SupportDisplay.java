/*
 * Scales layouts drawn for a 360dp-wide design to the real screen width. initDisplayMetrics
 * computes one factor at app start, and resetAllChildViewParam applies it in place to the sizes,
 * margins and text of every descendant.
 */
package com.library.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 屏幕适配：布局按 360dp 宽的设计稿编写，按屏幕宽度等比缩放
 */
public class SupportDisplay {

    /** 设计稿宽度（dp） */
    private static final float DESIGN_WIDTH_DP = 360f;

    /** 缩放比例 = 屏幕宽度(dp) / 设计稿宽度，未初始化时不缩放 */
    private static float mScale = 1f;

    /**
     * 初始化屏幕参数，由 BaseApplication 调用
     */
    public static void initDisplayMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // widthPixels / density is the width in dp: 1080 px at density 3 is 360dp, giving a scale
        // of 1.0, while 1440 px at density 3.5 is about 411dp, giving a scale of about 1.143.
        mScale = metrics.widthPixels / metrics.density / DESIGN_WIDTH_DP;
    }

    /**
     * 递归缩放子控件的宽高、边距和文字大小。
     * 不能重复调用：同一布局再调用一次会再缩放一次
     */
    public static void resetAllChildViewParam(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params != null) {
                // MATCH_PARENT、WRAP_CONTENT 为负值，不缩放
                if (params.width > 0) {
                    // A 100 px width becomes round(100 * 1.143) = 114; a width of 0, as used with
                    // layout weights, is also left as it is.
                    params.width = scale(params.width);
                }
                if (params.height > 0) {
                    params.height = scale(params.height);
                }
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                    if (margin.isMarginRelative()) {
                        // Relative start and end margins are scaled here; left, top, right and
                        // bottom are scaled on the next line as well.
                        margin.setMarginStart(scale(margin.getMarginStart()));
                        margin.setMarginEnd(scale(margin.getMarginEnd()));
                    }
                    margin.setMargins(scale(margin.leftMargin), scale(margin.topMargin),
                            scale(margin.rightMargin), scale(margin.bottomMargin));
                }
                // Setting the params back makes the view lay out again with the new values.
                child.setLayoutParams(params);
            }
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                // getTextSize returns pixels, so setting it back in COMPLEX_UNIT_PX multiplies the
                // current size once.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * mScale);
            }
            if (child instanceof ViewGroup) {
                // Recurses into nested groups, so one call on the root covers the whole tree.
                resetAllChildViewParam((ViewGroup) child);
            }
        }
    }

    private static int scale(int size) {
        // Rounds to the nearest pixel instead of truncating.
        return Math.round(size * mScale);
    }
}
