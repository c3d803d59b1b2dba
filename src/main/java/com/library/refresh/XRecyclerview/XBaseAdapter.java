/*
 * Base adapter that holds the list behind the item count and, once a subclass has bound a row,
 * wires the row's click and a fade-in animation. Clicks report the holder's current binding
 * position. mLastPosition records the highest animated position, so in first-only mode positions
 * at or below it bind without animation.
 */
package com.library.refresh.XRecyclerview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * XRecyclerView 适配器基类：持有数据集（与子类是同一个列表），绑定条目点击和进入动画。
 * 子类在 onBindViewHolder 填好数据后最后调用 super.onBindViewHolder
 */
public abstract class XBaseAdapter extends RecyclerView.Adapter<XBaseAdapter.BaseViewHolder> {

    // 进入动画时长（毫秒）
    private static final int ANIM_DURATION = 300;

    private Context mContext;
    /**
     * Not copied, so getItemCount reflects the caller's list at the moment it is asked.
     */
    private List<?> mDataSet;
    // 是否开启进入动画
    private boolean mIsAnimate = true;
    // 每个位置是否只在第一次出现时播放动画
    private boolean mIsFirstOnly;
    // 已播放过动画的最大位置
    private int mLastPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    /**
     * @param dataSet 数据集，直接保存不复制
     */
    public XBaseAdapter(Context context, List<?> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * 替换数据集，刷新由调用者负责
     */
    public void setmDataSet(List<?> dataSet) {
        mDataSet = dataSet;
    }

    /**
     * 加载条目布局
     */
    protected View setLayout(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
    }

    public void setIsAnimate(boolean isAnimate) {
        mIsAnimate = isAnimate;
    }

    public void setFirstOnly(boolean firstOnly) {
        mIsFirstOnly = firstOnly;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 绑定条目点击（位置为数据集中的位置）和进入动画
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Read at click time rather than captured at bind, so the index stays right
                    // after inserts or removals above the row; inside XRecyclerView's
                    // ConcatAdapter it also excludes the header row.
                    mOnItemClickListener.onItemClick(holder, v, holder.getBindingAdapterPosition());
                }
            }
        });

        // Example with firstOnly on: binding positions 0 to 5 animates each one and leaves
        // mLastPosition at 5; scrolling back and rebinding 3 skips the animation, while 6
        // animates.
        if (mIsAnimate && (!mIsFirstOnly || position > mLastPosition)) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(ANIM_DURATION).start();
            mLastPosition = Math.max(mLastPosition, position);
        } else {
            // 复用的条目可能停在动画中途
            holder.itemView.setAlpha(1f);
        }
    }

    /**
     * 条目点击
     */
    public interface OnItemClickListener {
        void onItemClick(BaseViewHolder holder, View view, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
