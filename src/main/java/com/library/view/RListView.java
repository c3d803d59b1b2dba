/*
 * A ListView that measures itself tall enough to show every item, for use inside a ScrollView.
 */
package com.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部条目的 ListView，放在 ScrollView 中使用
 */
public class RListView extends ListView {

    public RListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，测量出所有条目的总高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // A MeasureSpec keeps its size in the low 30 bits, so Integer.MAX_VALUE >> 2 is the
        // largest safe size; AT_MOST with it makes ListView sum all item heights.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
