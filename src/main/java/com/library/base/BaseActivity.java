/*
 * Base for the app's activities. Each one registers itself with the BaseApplication on create,
 * unregisters on destroy, gets the shared preferences manager, and has its view-binding hook
 * resetLayout run from setContentView. Subclasses call setContentView after super.onCreate, so
 * these fields are ready when resetLayout runs.
 */
package com.library.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl;
import com.library.base.utils.sharedpreferences.impls.IDataSPManager;

/**
 * Activity基类：注册到BaseApplication，setContentView之后立即调用resetLayout绑定控件
 */
public abstract class BaseActivity extends Activity {

    /** SharedPreferences管理者 */
    protected IDataSPManager mIDataSPManager;

    /**
     * Activity 自身有同名的私有字段，这里必须重新声明
     */
    protected BaseApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在子类 onCreate 的其余代码和 resetLayout 之前准备好
        mIDataSPManager = DataManagerSPImpl.getInstance(this);
        // The cast requires the manifest's application class to be BaseApplication or a subclass;
        // otherwise it throws ClassCastException.
        mApplication = (BaseApplication) getApplication();
        mApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps finishAll from holding or finishing an activity that is already
        // destroyed.
        mApplication.removeActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // 同步调用，子类在 setContentView 返回后即可使用控件
        resetLayout();
    }

    /**
     * 绑定控件
     */
    protected abstract void resetLayout();

    /**
     * 跳转页面
     * @param intent 意图
     */
    protected void baseStartActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * 跳转页面
     * @param activity 当前页面
     * @param cls      目标页面
     */
    protected void baseStartActivity(Activity activity, Class<?> cls) {
        // Builds an explicit intent for cls and goes through the single-intent overload.
        baseStartActivity(new Intent(activity, cls));
    }

    /**
     * 跳转页面，结果回到子类的 onActivityResult(int, int, Intent)
     */
    protected void baseStartActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * 颜色资源转为ARGB值
     */
    protected int getResColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }
}
