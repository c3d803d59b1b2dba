/*
 * Shows a list of slides as a swiping ViewPager of ImageViews and asks the supplied XBannerAdapter
 * to fill each page. With more than one slide, it repeats the list to fake an endless loop and
 * moves to the next page every three seconds. setBannerData rebuilds the pages and starts the
 * timer. Touch, attach and detach pause or resume it through startAutoPlay and stopAutoPlay, which
 * post and remove the same Runnable on this view's handler. loadImage must be called first,
 * because pages call the adapter directly.
 */
package com.library.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.library.view.info.SlideShowInfo;

import java.util.List;

/**
 * 轮播图：每页一个 ImageView，由 XBannerAdapter 加载图片；多于一张时循环自动播放
 */
public class XBanner extends RelativeLayout {

    // 自动播放间隔（毫秒）
    private static final int AUTO_PLAY_TIME = 3000;
    // 循环时页数为数据条数的倍数（页数过大时 ViewPager 的滚动位置会溢出）
    private static final int LOOP_TIMES = 1000;

    private ViewPager mViewPager;
    private XBannerAdapter mAdapter;
    /**
     * Set by setBannerData. startAutoPlay tolerates null, but the pager adapter and getStartItem
     * read it without a check.
     */
    private List<? extends SlideShowInfo> mData;

    /**
     * 自动播放：翻到下一页
     */
    private Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With 3 slides the count is 3000. From page 2999, next is 3000, which is out of
            // range, so the pager jumps back to page 1500 and shows slide 0 again.
            int next = mViewPager.getCurrentItem() + 1;
            if (next < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(next);
            } else {
                // 到了最后一页，无动画回到中间
                mViewPager.setCurrentItem(getStartItem(), false);
            }
            // Reposting itself keeps the loop going until stopAutoPlay removes it.
            postDelayed(this, AUTO_PLAY_TIME);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置图片加载器，在 setBannerData 之前调用
     */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 设置轮播数据，每条数据作为 model 交给加载器
     */
    public void setBannerData(List<? extends SlideShowInfo> data) {
        mData = data;
        // Clears any pending tick before the old pages are replaced.
        stopAutoPlay();
        // 换新的页面适配器，所有页面按新数据重建
        mViewPager.setAdapter(new BannerPagerAdapter());
        // One slide gets a single page and no timer; an empty list gives no pages at all.
        if (mData.size() > 1) {
            mViewPager.setCurrentItem(getStartItem(), false);
            startAutoPlay();
        }
    }

    /**
     * 中间一轮的第一页，左右都能循环滑动
     */
    private int getStartItem() {
        // Half of LOOP_TIMES rounds in: with 3 slides this is 500 * 3 = 1500, and 1500 % 3 = 0, so
        // the first slide shows with 1500 pages on either side.
        return LOOP_TIMES / 2 * mData.size();
    }

    /**
     * 手指按住时暂停自动播放
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restarting waits a full interval, counted from the moment the finger lifts.
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void startAutoPlay() {
        // Removing first keeps only one pending task, even when touch and attach both call this.
        stopAutoPlay();
        if (mData != null && mData.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_TIME);
        }
    }

    private void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    /**
     * 图片加载器
     */
    public interface XBannerAdapter {
        /**
         * @param model    该页的数据
         * @param view     该页的 ImageView
         * @param position 数据中的位置
         */
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /**
     * 页面适配器：多于一张时数据重复 LOOP_TIMES 轮，页号对数据条数取余
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size() > 1 ? mData.size() * LOOP_TIMES : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the repeated page back to a slide; for example, page 1501 with 3 slides is
            // slide 1.
            int realPosition = position % mData.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            mAdapter.loadBanner(XBanner.this, mData.get(realPosition), imageView, realPosition);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
