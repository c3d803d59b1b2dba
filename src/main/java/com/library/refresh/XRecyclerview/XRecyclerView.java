/*
 * RecyclerView with pull-to-refresh and load-more. setAdapter places the user's adapter in a
 * ConcatAdapter between a one-row header and a one-row footer, which are shown or hidden by
 * changing their heights. onTouchEvent resizes the header as the user drags at the top and starts
 * a refresh when it is released past its measured height. onScrollStateChanged shows the footer
 * and asks for more data when scrolling stops at the last data row. The flags mIsRefreshing,
 * mIsLoadingMore and mIsNoMore gate both paths, and the host ends each one with refreshComplete,
 * loadMoreComplete or noMoreLoading; the load-more check casts the layout manager to
 * LinearLayoutManager.
 */
package com.library.refresh.XRecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.R;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

/**
 * 下拉刷新、上拉加载更多的 RecyclerView：
 * 用户的适配器前后各包一个只有一行的头部（下拉刷新）和底部（加载更多）
 */
public class XRecyclerView extends RecyclerView {

    /**
     * 条目动画类型
     */
    public enum ItemType {
        FadeInLeft
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    // 下拉距离与头部展开高度的比例
    private static final float DRAG_RATE = 2f;

    private LinearLayout mHeaderView;
    private ImageView mIvArrow;
    private TextView mTvHeader;
    private TextView mFooterView;
    // 头部完全展开的高度，下拉超过它松手即刷新
    private int mHeaderHeight;

    private FixedViewAdapter mHeaderAdapter;
    private FixedViewAdapter mFooterAdapter;

    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;
    /**
     * Set by noMoreLoading and cleared only in startRefresh; while it is set, onScrollStateChanged
     * does not start a load.
     */
    private boolean mIsNoMore;
    // 上一次触摸的Y坐标，-1 表示还没有
    private float mLastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // 还没有 LayoutManager 时 RecyclerView 不能生成 LayoutParams，借一个 FrameLayout 读取布局里的宽高
        FrameLayout parent = new FrameLayout(context);
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.xrecyclerview_header, parent, false);
        mIvArrow = mHeaderView.findViewById(R.id.iv_xrecyclerview_header_arrow);
        mTvHeader = mHeaderView.findViewById(R.id.tv_xrecyclerview_header_text);
        mFooterView = (TextView) inflater.inflate(R.layout.xrecyclerview_footer, parent, false);
        // Measured with unspecified constraints, so mHeaderHeight is the header's natural content
        // height and does not depend on the height its layout params are later given.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderView.measure(unspecified, unspecified);
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // Each wrapper hands out the same single view, so its LayoutParams, and the heights set on
        // them, carry over between binds.
        mHeaderAdapter = new FixedViewAdapter(mHeaderView);
        mFooterAdapter = new FixedViewAdapter(mFooterView);
    }

    /**
     * 设置适配器：前后加上头部和底部，用户适配器内的位置不变
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // The header adapter comes first, so data rows start at position 1 and the footer is the
        // last position; onScrollStateChanged relies on this layout.
        super.setAdapter(new ConcatAdapter(mHeaderAdapter, adapter, mFooterAdapter));
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /**
     * 头部加载样式：没有加载动画库，头部只显示箭头和文字，样式号不起作用
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * 底部加载样式：底部只显示文字，样式号不起作用
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * 下拉时头部显示的箭头
     */
    public void setArrowImageView(int resId) {
        mIvArrow.setImageResource(resId);
    }

    /**
     * 按类型设置条目动画
     */
    public void setItemAnimator(ItemType itemType) {
        switch (itemType) {
            case FadeInLeft:
                setItemAnimator(new FadeInLeftAnimator());
                break;
        }
    }

    /**
     * true：显示刷新头部并回调 onRefresh（每次都回调）；false：同 refreshComplete
     */
    public void setRefreshing(boolean refreshing) {
        // With pull refresh disabled or no listener set, a true request is ignored.
        if (!refreshing) {
            refreshComplete();
        } else if (mPullRefreshEnabled && mLoadingListener != null) {
            startRefresh();
        }
    }

    /**
     * 刷新结束，收起头部；没有在刷新时不做任何事
     */
    public void refreshComplete() {
        if (!mIsRefreshing) {
            return;
        }
        // Cleared first so canPull allows a new drag as soon as the header collapses.
        mIsRefreshing = false;
        resetHeader();
    }

    /**
     * 加载更多结束，隐藏底部；没有在加载时不做任何事
     */
    public void loadMoreComplete() {
        if (!mIsLoadingMore) {
            return;
        }
        mIsLoadingMore = false;
        // Height 0 hides the footer row without removing it from the adapter.
        setItemHeight(mFooterView, 0);
    }

    /**
     * 没有更多数据：底部显示“没有更多了”，下次刷新前不再加载更多
     */
    public void noMoreLoading() {
        mIsLoadingMore = false;
        mIsNoMore = true;
        // The footer stays visible with this text until startRefresh hides it.
        mFooterView.setText(R.string.xrecyclerview_no_more);
        setItemHeight(mFooterView, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            // 按下事件可能被条目消费，从第一个移动事件开始计算
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta independent of the list's own scrolling.
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (canPull()) {
                    int pulledHeight = mHeaderView.getLayoutParams().height;
                    // The header grows by half the finger travel: e.g. a 40-pixel drag down adds
                    // 20 pixels, and dragging up shrinks it, clamped at 0.
                    int height = Math.max(0, pulledHeight + (int) (deltaY / DRAG_RATE));
                    // When the header is already collapsed and the finger moves up, the event
                    // falls through so the list scrolls normally.
                    if (height > 0 || pulledHeight > 0) {
                        setItemHeight(mHeaderView, height);
                        // 头部在展开时由下拉处理，列表本身不滚动
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture re-seeds mLastY from its first event.
                mLastY = -1;
                int pulledHeight = mHeaderView.getLayoutParams().height;
                if (canPull() && pulledHeight > 0) {
                    // 拉过完整高度松手即刷新，否则收回
                    if (pulledHeight >= mHeaderHeight && mLoadingListener != null) {
                        startRefresh();
                    } else {
                        // Without a listener, even a full pull collapses the header.
                        setItemHeight(mHeaderView, 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 滚动停止时最后一条数据可见，则加载更多
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Proceeds only once scrolling has fully stopped and no refresh, load or no-more state is
        // active, so each load fires once until loadMoreComplete.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mIsLoadingMore || mIsNoMore || mIsRefreshing) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // 条目数含头部和底部，倒数第二个是最后一条数据
        int itemCount = layoutManager.getItemCount();
        // Example: 10 data rows give itemCount 12, and a load starts when position 10 (the last
        // data row) or the footer at 11 is visible. itemCount > 2 keeps an empty list from
        // loading.
        if (itemCount > 2 && layoutManager.findLastVisibleItemPosition() >= itemCount - 2) {
            mIsLoadingMore = true;
            mFooterView.setText(R.string.xrecyclerview_loading);
            setItemHeight(mFooterView, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * 可以下拉：开启了下拉刷新、不在刷新中、列表在顶部
     */
    private boolean canPull() {
        // canScrollVertically(-1) is false when the list cannot scroll further up, that is, when
        // it is at the top.
        return mPullRefreshEnabled && !mIsRefreshing && !canScrollVertically(-1);
    }

    /**
     * 开始刷新：展开头部，清除“没有更多”状态，回调 onRefresh
     */
    private void startRefresh() {
        mIsRefreshing = true;
        mIvArrow.setVisibility(View.GONE);
        mTvHeader.setText(R.string.xrecyclerview_refreshing);
        // WRAP_CONTENT shows the header at its natural height, whatever height it was dragged to.
        setItemHeight(mHeaderView, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A refresh reloads from the start, so the no-more footer is hidden and load more becomes
        // possible again.
        if (mIsNoMore) {
            mIsNoMore = false;
            setItemHeight(mFooterView, 0);
        }
        // Both callers check mLoadingListener for null before calling this method.
        mLoadingListener.onRefresh();
    }

    /**
     * 头部收起并回到“下拉刷新”状态
     */
    private void resetHeader() {
        mIvArrow.setVisibility(View.VISIBLE);
        mTvHeader.setText(R.string.xrecyclerview_pull);
        setItemHeight(mHeaderView, 0);
    }

    /**
     * 修改头部或底部的高度。必须改原有的 LayoutParams 对象，RecyclerView 在其中记录了 ViewHolder
     */
    private void setItemHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 只有一行固定控件的适配器（头部、底部）
     */
    private static class FixedViewAdapter extends Adapter<ViewHolder> {

        private View mView;

        FixedViewAdapter(View view) {
            mView = view;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(mView) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
