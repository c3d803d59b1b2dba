package com.priralor.hospital.doctor.activity.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.fragment.HomeNewFragment;

/**
 * 主界面：首页、患者、圈子、我的四个标签
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    //标签
    private TextView[] mTvTabs;

    //标签对应的Fragment，每个只添加一次，之后隐藏/显示，onHiddenChanged才会触发刷新
    private Fragment[] mFragments = new Fragment[4];

    //当前标签
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        mFragments[0] = new HomeNewFragment();
        showTab(0);
    }

    @Override
    protected void resetLayout() {
        mTvTabs = new TextView[]{(TextView) findViewById(R.id.tv_home_tab_home),
                (TextView) findViewById(R.id.tv_home_tab_patient),
                (TextView) findViewById(R.id.tv_home_tab_circle),
                (TextView) findViewById(R.id.tv_home_tab_personal)};
        for (TextView tab : mTvTabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTvTabs.length; i++) {
            if (v == mTvTabs[i]) {
                showTab(i);
            }
        }
    }

    /**
     * 切换标签：首次添加，之后只隐藏/显示
     */
    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            Fragment fragment = mFragments[i];
            if (fragment == null) {
                continue;
            }
            if (i != index) {
                transaction.hide(fragment);
            } else if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fl_home_content, fragment);
            }
        }
        transaction.commit();
        for (int i = 0; i < mTvTabs.length; i++) {
            mTvTabs[i].setSelected(i == index);
        }
        mCurrentTab = index;
    }

    private long mExitTime = 0;

    /**
     * 2秒内连按两次返回键退出程序
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastShowUtils.showErrorMessage(this, R.string.common_exit);
            mExitTime = System.currentTimeMillis();
        } else {
            mApplication.finishAll();
        }
    }
}
