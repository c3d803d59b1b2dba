/*
 * Draws a vertical wheel of adapter texts centred on the current item and lets the user drag or
 * fling it, ending snapped to a whole item. Touch moves and Scroller frames both feed
 * scrollByOffset, which adds to a pixel offset and moves the current item whenever the offset
 * passes half a row, notifying listeners through changeCurrentItem. computeScroll drives each
 * fling frame and, once the animation stops with a leftover offset, starts a short snap back to
 * the centre. Row height at draw time is the view height divided by the visible count, while
 * measuring asks for rows twice the text size.
 */
package com.library.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.library.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：绘制适配器的可见条目，拖动、快速滑动后停在整条目上
 */
public class WheelView extends View {

    /** 默认可见条目数 */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** 停靠到整条目的时长（毫秒） */
    private static final int SNAP_DURATION = 200;
    /** 选中框线颜色 */
    private static final int LINE_COLOR = 0xFFDDDDDD;

    /**
     * Observed through mDataObserver so invalidation from the adapter redraws the wheel.
     */
    private AbstractWheelTextAdapter mViewAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Index of the item drawn at the vertical centre; scrollByOffset and setCurrentItem only ever
     * set it inside 0..count-1.
     */
    private int mCurrentItem = 0;
    /** 内容相对当前条目的偏移（像素），向上滚为正 */
    private int mScrollOffset = 0;
    /**
     * Iterated over a copy in changeCurrentItem, so a listener can add listeners during a callback
     * without a ConcurrentModificationException.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private int mLastTouchY;
    /**
     * Scroller positions count from 0, so the previous value is kept to turn them into per-frame
     * deltas; reset to 0 whenever a fling or snap starts.
     */
    private int mLastScrollerY;
    /**
     * True while a finger is down, which keeps computeScroll from snapping mid-drag.
     */
    private boolean mIsDragging;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onInvalidated() {
            // Redraws only; no new layout is requested here.
            invalidate();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(LINE_COLOR);
        // Stroke width equals the display density, giving a 1 dp line.
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * 设置适配器，当前条目不变
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        // Unregistering stops the old adapter's notices from redrawing this view.
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = adapter;
        adapter.registerDataSetObserver(mDataObserver);
        // Layout is requested because the measured width depends on the item texts and text size.
        requestLayout();
        invalidate();
    }

    /**
     * The count must be positive: getItemHeight divides the view height by it.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 设置当前条目，超出范围时忽略；值真正改变时才通知监听
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount()) {
            return;
        }
        // Stops any fling or snap and clears the offset so the chosen item is drawn exactly
        // centred.
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        // Listeners are only told about real changes, never about the same index again.
        if (index == mCurrentItem) {
            return;
        }
        int oldValue = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onWheelChanged(this, oldValue, index);
        }
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Integer division: a 250 px view with 5 visible items gives 50 px rows; before layout the
        // height is 0, so callers skip work when this returns 0.
        return getHeight() / mVisibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textSize = mViewAdapter == null ? 0 : mViewAdapter.getTextSizePx();
        mTextPaint.setTextSize(textSize);
        float maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = mViewAdapter.getItemText(i);
            if (text != null) {
                maxTextWidth = Math.max(maxTextWidth, mTextPaint.measureText(text, 0, text.length()));
            }
        }
        // 条目高度为文字大小的两倍
        int width = (int) (maxTextWidth + textSize) + getPaddingLeft() + getPaddingRight();
        // Each row is twice the text size and the width adds one text size to the widest text;
        // e.g. 24 sp at scale 2 is 48 px, so 5 rows ask for 480 px plus padding, and resolveSize
        // then applies the parent's limits.
        int height = (int) (textSize * 2) * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int textColor = mViewAdapter.getTextColor();
        mTextPaint.setTextSize(mViewAdapter.getTextSizePx());
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Offset from a row's centre to a baseline that centres the glyphs vertically; ascent is
        // negative, so ascent -40 and descent 10 give +15.
        float baseline = -(metrics.ascent + metrics.descent) / 2f;

        // One extra row on each side so rows partly scrolled into view are drawn; with 5 visible
        // items, indices current-3 to current+3 are tried and out-of-range ones skipped.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            CharSequence text = index < 0 || index >= count ? null : mViewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // A positive offset shifts every row up, toward later items.
            float y = centerY + i * itemHeight - mScrollOffset;
            // 离中心越远颜色越淡
            float fraction = Math.max(0.2f, 1 - Math.abs(y - centerY) / (half * itemHeight));
            // setColor resets alpha, so the fade is applied after it; alpha falls linearly with
            // distance down to 20 percent, e.g. with half 3 and 50 px rows, a row 75 px away keeps
            // 1 - 75/150 = 0.5 of the colour's alpha.
            mTextPaint.setColor(textColor);
            mTextPaint.setAlpha((int) (Color.alpha(textColor) * fraction));
            canvas.drawText(text, 0, text.length(), centerX, y + baseline, mTextPaint);
        }
        // 选中框
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels return false so the touch goes to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mIsDragging = true;
                mLastTouchY = y;
                // Stops a parent such as a ScrollView from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, scrolling toward later items.
                scrollByOffset(mLastTouchY - y);
                mLastTouchY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                // Velocity in pixels per second; the tracker is recycled right after, and a new
                // one is obtained on the next touch.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mLastScrollerY = 0;
                    // Velocity is negated so the Scroller's y grows in the same direction as the
                    // offset; the wide bounds let the fling run until it slows down or
                    // scrollByOffset stops it at an end.
                    mScroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    startSnap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's change since the last frame; once nothing is animating
        // and the finger is up, any leftover offset starts a snap, and a snap that ends at offset
        // 0 stops the cycle.
        if (mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            scrollByOffset(currY - mLastScrollerY);
            mLastScrollerY = currY;
            postInvalidateOnAnimation();
        } else if (!mIsDragging && mScrollOffset != 0) {
            startSnap();
        }
    }

    /**
     * 滚过半个条目即切换当前条目，首尾不能再滚
     */
    private void scrollByOffset(int dy) {
        // E.g. with 50 px rows, an offset of 10 plus a delta of 30 makes 40, which is over 25, so
        // the next item becomes current and the offset becomes -10.
        int itemHeight = getItemHeight();
        if (itemHeight == 0) {
            return;
        }
        int count = getItemsCount();
        int item = mCurrentItem;
        mScrollOffset += dy;
        // Loops rather than single steps so a large delta can move across several items at once.
        while (mScrollOffset > itemHeight / 2 && item < count - 1) {
            item++;
            mScrollOffset -= itemHeight;
        }
        while (mScrollOffset < -itemHeight / 2 && item > 0) {
            item--;
            mScrollOffset += itemHeight;
        }
        // At the first or last item the offset is clamped to 0 and the Scroller stopped so the
        // wheel cannot drift past its ends.
        if ((item == 0 && mScrollOffset < 0) || (item == count - 1 && mScrollOffset > 0)) {
            mScrollOffset = 0;
            mScroller.forceFinished(true);
        }
        changeCurrentItem(item);
    }

    /**
     * 滚回当前条目的中心
     */
    private void startSnap() {
        // Scrolls by minus the offset over 200 ms; e.g. an offset of -10 scrolls 10 px back to
        // centre.
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, -mScrollOffset, SNAP_DURATION);
        postInvalidateOnAnimation();
    }
}
