/*
 * Application that sets up screen scaling once at start and keeps the list of live activities that
 * BaseActivity adds and removes, so finishAll can close every page at once.
 */
package com.library.base;

import android.app.Activity;
import android.app.Application;

import com.library.base.utils.SupportDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Application基类：记录打开的Activity，finishAll 关闭全部页面
 */
public class BaseApplication extends Application {

    /** 当前打开的Activity，由 BaseActivity 注册和注销 */
    private final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // 屏幕适配需要先初始化屏幕参数
        SupportDisplay.initDisplayMetrics(this);
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 关闭所有页面
     */
    public void finishAll() {
        // 复制一份再遍历：finish 之后的 onDestroy 会修改列表
        for (Activity activity : new ArrayList<>(mActivityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing afterwards drops the activities even before their onDestroy runs; later
        // removeActivity calls then find nothing to remove.
        mActivityList.clear();
    }
}
