/*
 * Shows the first-launch guide as a ViewPager of three inflated layouts, with a dot indicator kept
 * in step with the current page. Swiping reaches setCurDot through PageChangeListener, while
 * tapping a dot moves both the pager and the dot through the shared onClick, which tells dots from
 * the start button by their tags. The start button on the last page records the first-open flag,
 * opens the login screen and closes this one.
 */
package com.priralor.hospital.doctor.activity.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.library.base.BaseActivity;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.login.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用启动欢迎引导页面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mVpGuide;
    private Button mBtnStart;
    private ImageView[] mIvDots;
    private List<View> mViewPagerGuides;
    private GuidePagerAdapter mGuidePagerAdapter;
    private int mCurrentIndex; // 当前页面的编号
    /**
     * The order of these layouts sets the page order, the last one must contain btn_login, and the
     * array length sizes the dot array.
     */
    private static final int[] mGuideViews = {R.layout.layout_guide_view1, R.layout.layout_guide_view2, R.layout.layout_guide_view4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mViewPagerGuides = new ArrayList<>();
        for (int i = 0; i < mGuideViews.length; i++) {
            // 把引导页视图添加到列表中
            View view = LayoutInflater.from(this).inflate(mGuideViews[i], null);
            // Only the last page carries the start button, tagged with the string enter so that
            // onClick can tell it from the dots.
            if (i == (mGuideViews.length - 1)) {
                mBtnStart = view.findViewById(R.id.btn_login);
                mBtnStart.setTag("enter");
                mBtnStart.setOnClickListener(this);
            }
            mViewPagerGuides.add(view);
        }
        mVpGuide = findViewById(R.id.vp_guide);
        mGuidePagerAdapter = new GuidePagerAdapter(mViewPagerGuides);
        mVpGuide.setAdapter(mGuidePagerAdapter);
        mVpGuide.setOnPageChangeListener(new PageChangeListener());
        initDots();
    }

    // 初始化小圆点指示器
    private void initDots() {
        LinearLayout llDotBg = findViewById(R.id.ll_dot_background);
        // The dot container is hidden, yet the dots below are still wired up and tracked, so it
        // must hold an ImageView child for each guide page.
        llDotBg.setVisibility(View.GONE);
        mIvDots = new ImageView[mGuideViews.length];
        for (int i = 0; i < mGuideViews.length; i++) {
            mIvDots[i] = (ImageView) llDotBg.getChildAt(i);
            mIvDots[i].setEnabled(false); // 不被选中状态
            mIvDots[i].setOnClickListener(this);
            mIvDots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }
        // Page 0 is shown first, so its dot starts enabled, and from here on mCurrentIndex names
        // the single enabled dot.
        mCurrentIndex = 0;
        mIvDots[mCurrentIndex].setEnabled(true); // 选中状态
    }

    // 设置当前view
    private void setCurView(int position) {
        if (position < 0 || position >= mGuideViews.length) {
            return;
        }
        mVpGuide.setCurrentItem(position);
    }

    // 设置当前圆点的选中状态
    private void setCurDot(int positon) {
        // A repeated position is skipped because enabling and then disabling the same dot below
        // would leave it disabled.
        if (positon < 0 || positon > mGuideViews.length || mCurrentIndex == positon) {
            return;
        }
        mIvDots[positon].setEnabled(true);
        mIvDots[mCurrentIndex].setEnabled(false);
        mCurrentIndex = positon;
    }

    @Override
    protected void resetLayout() {

    }

    @Override
    public void onClick(View view) {
        // Dot tags are Integer objects, which never equal the string enter, so dots fall through
        // to the else branch; the cast needs every other clicked view to carry an Integer tag.
        if (view.getTag().equals("enter")) {
            gotoHomeActivity();
        } else {
            int position;
            position = (Integer) view.getTag();
            setCurView(position);
            setCurDot(position);
        }
    }

    // 跳转到登录页面,并设置第一次引导已执行
    private void gotoHomeActivity() {
        mIDataSPManager.setIsFirstOpen(true);
        baseStartActivity(GuideActivity.this, LoginActivity.class);
        // Finishing removes the guide from the back stack, so pressing Back on the login screen
        // does not return here.
        finish();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        // 当滑动状态改变时，调用
        @Override
        public void onPageScrollStateChanged(int state) { }
        //当前页面被滑动时，调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        // 当新的页面被选中时，调用
        @Override
        public void onPageSelected(int pos) {
            // Fires for swipes and for setCurView alike; if it has already moved the dot, the
            // repeat check in setCurDot makes the later call from onClick do nothing.
            setCurDot(pos);
        }
    }
}
