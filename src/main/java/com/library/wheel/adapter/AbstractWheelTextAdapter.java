/*
 * Base for wheel adapters: subclasses supply item texts and a count. This class holds the text
 * colour and a size in sp, converted to pixels on request. It also forwards invalidation notices
 * to registered observers such as a WheelView.
 */
package com.library.wheel.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * 滚轮文字适配器：提供条目文字、文字颜色和大小
 */
public abstract class AbstractWheelTextAdapter {

    /** 默认文字颜色 */
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /** 默认文字大小（sp） */
    private static final int DEFAULT_TEXT_SIZE = 24;

    private Context mContext;
    private int mTextColor = DEFAULT_TEXT_COLOR;
    private int mTextSize = DEFAULT_TEXT_SIZE;
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
    }

    /**
     * 条目文字，超出范围返回 null
     */
    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    /**
     * @param colorRes 颜色资源id，如 R.color.color_333333
     */
    public void setTextColor(int colorRes) {
        // The resource is resolved right away with the stored Context, so the view reads a ready
        // colour int.
        mTextColor = ContextCompat.getColor(mContext, colorRes);
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * @param textSize 文字大小（sp）
     */
    public void setTextSize(int textSize) {
        // Stored in sp; a WheelView picks the new size up on its next measure and draw.
        mTextSize = textSize;
    }

    /**
     * 文字大小（像素）
     */
    public float getTextSizePx() {
        // Uses the display's scaled density, so the default 24 sp at a scale of 2 gives 48 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize,
                mContext.getResources().getDisplayMetrics());
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * 通知数据改变，滚轮重绘
     */
    protected void notifyDataInvalidatedEvent() {
        // Observers receive onInvalidated, which WheelView answers with a redraw.
        mDataSetObservable.notifyInvalidated();
    }
}
