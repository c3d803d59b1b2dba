/*
 * Base for fragments hosted by a BaseActivity. onAttach caches the host, the preferences manager
 * and the application, and onViewCreated hands the root view to resetLayout. The navigation and
 * color helpers delegate to the cached host, so they work only after onAttach has run.
 */
package com.library.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl;
import com.library.base.utils.sharedpreferences.impls.IDataSPManager;

/**
 * Fragment基类：宿主为 BaseActivity，onViewCreated 时调用 resetLayout 绑定控件
 */
public abstract class BaseFragment extends Fragment {

    /** 宿主Activity */
    protected BaseActivity mBaseActivity;

    /** SharedPreferences管理者 */
    protected IDataSPManager mIDataSPManager;

    protected BaseApplication mApplication;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity.
        mBaseActivity = (BaseActivity) activity;
        mIDataSPManager = DataManagerSPImpl.getInstance(activity);
        mApplication = (BaseApplication) activity.getApplication();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 在 onActivityCreated 之前绑定控件
        resetLayout(view);
    }

    /**
     * 绑定控件
     * @param root onCreateView 返回的布局
     */
    protected abstract void resetLayout(View root);

    protected void baseStartActivity(Intent intent) {
        // Goes through the host's helper, so any behavior a BaseActivity subclass adds to it also
        // applies here.
        mBaseActivity.baseStartActivity(intent);
    }

    protected void baseStartActivity(Activity activity, Class<?> cls) {
        mBaseActivity.baseStartActivity(activity, cls);
    }

    /**
     * 通过宿主Activity跳转，结果由宿主的 onActivityResult 收到
     */
    protected void baseStartActivityForResult(Intent intent, int requestCode) {
        mBaseActivity.startActivityForResult(intent, requestCode);
    }

    protected int getResColor(int colorRes) {
        // Uses the host as the context, so it fails if called before onAttach, while mBaseActivity
        // is still null.
        return ContextCompat.getColor(mBaseActivity, colorRes);
    }
}
