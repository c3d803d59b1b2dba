// Stand-in for the IM UI kit's BaseMessageActivity: the chat screen that hosts a MessageFragment.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;

/**
 * 聊天界面基类：子类提供布局、标题栏和消息Fragment。
 * 启动时必须带参数，会话ID（对方账号或群ID）放在 EXTRA_ACCOUNT 下
 */
public abstract class BaseMessageActivity extends Activity {

    // 会话ID的 Intent 参数名，MessageFragment 从自己的 arguments 中用同一个名字读取
    public static final String EXTRA_ACCOUNT = "account";

    // 会话ID
    protected String sessionId;
    // 标题，由子类在 initToolBar 中赋值
    protected TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        initToolBar();
        MessageFragment fragment = fragment();
        getFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commit();
    }

    protected void setTitleName(String name) {
        mTvTitle.setText(name);
    }

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();
}
