package com.priralor.hospital.doctor.activity.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.badger.BadgerUtil;
import com.library.base.BaseActivity;
import com.library.base.utils.ToastShowUtils;
import com.library.uikit.helper.SystemMessageUnreadManager;
import com.library.uikit.kick.KickClientUtils;
import com.library.uikit.reminder.ReminderItem;
import com.library.uikit.reminder.ReminderManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.fragment.CircleFragment;
import com.priralor.hospital.doctor.activity.home.fragment.HomeNewFragment;
import com.priralor.hospital.doctor.activity.home.fragment.PatientFragment;
import com.priralor.hospital.doctor.activity.home.fragment.PersonalFragment;
import com.priralor.hospital.doctor.activity.home.utils.UnreadUtils;
import com.priralor.hospital.doctor.activity.im.session.SessionHelper;
import com.priralor.hospital.doctor.activity.login.LoginActivity;

import java.util.List;

/**
 * 主界面：首页、患者、圈子、我的四个标签
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, CircleFragment.CircleCallBack,
        KickClientUtils.KickCallBack, ReminderManager.UnreadNumChangedCallback {

    //IM通知点击后带来的消息
    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";

    //圈子标签上的未读数
    private TextView mTvCircleUnread;

    private PatientFragment mPatientFragment = new PatientFragment();
    private CircleFragment mCircleFragment = new CircleFragment();
    private PersonalFragment mPersonalFragment = new PersonalFragment();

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
        mFragments[1] = mPatientFragment;
        mFragments[2] = mCircleFragment;
        mFragments[3] = mPersonalFragment;
        showTab(0);

        KickClientUtils.getInstance().registerObservers(true, this);
        ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentContactObserver, true);
        //登录时已有的未读数（圈子标签首次显示前也要显示角标）
        onCircleCallBack();
        openNotifySession(getIntent());
    }

    /**
     * 认证页面提交后会再次打开主界面：切到“我的”并刷新认证状态；IM通知则打开对应会话
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!openNotifySession(intent)) {
            showTab(3);
            mPersonalFragment.requestServer();
        }
    }

    /**
     * 点击IM通知进入时打开单聊或群聊
     */
    private boolean openNotifySession(Intent intent) {
        IMMessage msg = (IMMessage) intent.getSerializableExtra(EXTRA_NOTIFY_CONTENT);
        if (msg == null) {
            return false;
        }
        if (msg.getSessionType() == SessionTypeEnum.P2P) {
            SessionHelper.getInstance().startP2PSession(this, msg.getSessionId(), null, new Intent());
        } else if (msg.getSessionType() == SessionTypeEnum.Team) {
            SessionHelper.getInstance().startTeamSession(this, msg.getSessionId(), null);
        }
        return true;
    }

    /**
     * Fragment的结果回调只有两个参数，由这里转发
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean hasResult = resultCode == RESULT_OK && data != null;
        if ((requestCode == mPatientFragment.MEDICINE_FLAG || requestCode == mPatientFragment.DISEASE_FLAG) && hasResult) {
            mPatientFragment.onActivityResult(requestCode, data);
        } else if ((requestCode == CircleFragment.REQUEST_CODE_TEAM && hasResult) || requestCode == CircleFragment.REQUEST_CODE_ADD) {
            mCircleFragment.onActivityResult(requestCode, data);
        } else if (requestCode == mPersonalFragment.EDIT_FLAG && resultCode == RESULT_OK) {
            mPersonalFragment.requestServer();
        }
    }

    /**
     * 未读数：单聊、群聊和系统消息的总数显示在圈子标签和桌面图标上
     */
    @Override
    public void onCircleCallBack() {
        int total = UnreadUtils.getDoctorUnreadCount() + UnreadUtils.getSPUnreadCount()
                + UnreadUtils.getTeamDoctorUnreadCount() + UnreadUtils.getTeamSPUnreadCount()
                + SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount();
        mTvCircleUnread.setText(String.valueOf(total));
        mTvCircleUnread.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        BadgerUtil.getInstance().setBadger(this, total);
    }

    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        onCircleCallBack();
    }

    private Observer<List<RecentContact>> mRecentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            onCircleCallBack();
        }
    };

    /**
     * 被其他端踢下线：回到登录页，保留token，登录页据此提示“在其他设备登录”
     */
    @Override
    public void onLogoutCallBack() {
        mApplication.finishAll();
        baseStartActivity(this, LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        KickClientUtils.getInstance().registerObservers(false, this);
        ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentContactObserver, false);
        super.onDestroy();
    }

    @Override
    protected void resetLayout() {
        mTvTabs = new TextView[]{findViewById(R.id.tv_home_tab_home),
                findViewById(R.id.tv_home_tab_patient),
                findViewById(R.id.tv_home_tab_circle),
                findViewById(R.id.tv_home_tab_personal)};
        mTvCircleUnread = findViewById(R.id.tv_home_circle_unread);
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
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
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
