/*
 * PagerAdapter over a fixed list of guide views that are built in advance. Each page adds its view
 * to the container when instantiated and removes it when destroyed, and the view itself serves as
 * the page key.
 */
package com.priralor.hospital.doctor.activity.login.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 引导页适配器，每页一个已创建好的视图
 */
public class GuidePagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public GuidePagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so destroyItem must remove it before the same page is
        // instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
