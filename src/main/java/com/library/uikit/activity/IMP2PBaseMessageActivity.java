/*
 * Base screen for a one-to-one chat: it hosts the message fragment, builds the toolbar, and uses
 * friendship plus each side's doctor role to decide what the right-hand toolbar area shows. In
 * onCreate it registers observers for user info, contact changes, custom notifications and online
 * state. Each of these re-reads the title and right view or reacts to commands while the activity
 * is resumed, and onDestroy unregisters them with the same flags. Subclasses supply the back and
 * right-button behaviour and may override the case buttons. doAddFriend sends a friend request
 * that the peer must approve.
 */
package com.library.uikit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.library.R;
import com.library.badger.BadgerUtil;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl;
import com.library.base.utils.sharedpreferences.impls.IDataSPManager;
import com.library.uikit.DemoCache;
import com.library.uikit.preference.Preferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Subclasses must implement the back and right actions; the case list and Chinese case buttons do
 * nothing unless overridden.
 */
public abstract class IMP2PBaseMessageActivity extends BaseMessageActivity implements View.OnClickListener {
    /** ActionBar */
    protected TextView mTvRight;
    /**
     * Container for the case buttons; refreshRightView makes it visible only in a friend chat from
     * a doctor to a non-doctor.
     */
    protected LinearLayout mLlRightBg;
    protected ImageView mIvBack;
    protected ImageView mIvCaseList;
    protected ImageView mIvCreateCase;
    protected ImageView mIvCreateChineseCase;
    /**
     * Nickname passed in the "name" extra, used as the fallback when resolving the peer's display
     * title.
     */
    private String strName;
    private String mStrFriendName;

    /**
     * True only between onResume and onPause, so showCommandMessage drops notifications that
     * arrive while the screen is in the background.
     */
    private boolean isResume = false;
    /**
     * Created once on first registration and kept, so unregistering removes the same instance that
     * was registered.
     */
    private UserInfoObserver uinfoObserver;
    protected IDataSPManager mIDataSPManager;

    /** 是否为好友 */
    protected boolean mIsFriend = false;
    /** 接收人是否为医生 */
    protected boolean mIsToDoctor = false;
    /** 发送人是否为医生 */
    protected boolean mIsFromDoctor = false;

    /**
     * Read from the "page_flag" extra (default 0) in initToolBar; subclasses can use it to tell
     * which screen opened the chat.
     */
    protected int mPageFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIDataSPManager = DataManagerSPImpl.getInstance(this);
        // refreshRightView dereferences the toolbar views, so this relies on initToolBar having
        // assigned them before this point.
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        // 获取应用所有的未读消息
        int countTotal = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        BadgerUtil.getInstance().setBadger(this, countTotal);
    }

    private void requestBuddyInfo() {
        // 对方有修备注名的话也显示
        setTitleName(UserInfoHelper.getUserTitleName(sessionId, strName, SessionTypeEnum.P2P));
        refreshRightView();
    }

    /**
     * 注册/注销用户资料、自定义通知和通信录的监听
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        // The same flag drives both the notification and contact subscriptions, so onDestroy's
        // call with false removes exactly what onCreate added.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        // 通信录监听
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    /**
     * 注册/注销在线状态变化监听
     */
    private void registerOnlineStateChangeListener(boolean register) {
        // With online state disabled, registration and unregistration are both skipped, so the two
        // calls stay symmetric.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }

    /**
     * 通信录监听。这里通过监听来刷新P2P聊天界面的布局
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        // Each contact callback ignores the account list and refreshes the title and right view,
        // because any friend or blacklist change may alter this peer's alias or friendship.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitleName(UserInfoHelper.getUserTitleName(sessionId, strName, SessionTypeEnum.P2P));
            refreshRightView();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitleName(UserInfoHelper.getUserTitleName(sessionId, strName, SessionTypeEnum.P2P));
            refreshRightView();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitleName(UserInfoHelper.getUserTitleName(sessionId, strName, SessionTypeEnum.P2P));
            refreshRightView();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitleName(UserInfoHelper.getUserTitleName(sessionId, strName, SessionTypeEnum.P2P));
            refreshRightView();
        }
    };

    /**
     * 显示当前对方的在线状态
     */
    private String displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return null;
        }
        return NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
    }

    /**
     * 在线状态改变观察者
     */
    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Only changes that include this chat's peer are acted on; updates about other
            // accounts are ignored.
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    /**
     * 命令消息处理，这里采用自定义通知 (CustomNotification)，通过{@link #showCommandMessage(CustomNotification) showCommandMessage}
     * 进行处理
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications from other sessions, or from team sessions with the same id, are
            // dropped so only this peer's P2P commands reach showCommandMessage.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    private void registerUserInfoObserver() {
        // Lazy creation means repeated calls reuse one observer instead of stacking new ones.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {

                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        // If registration never happened there is nothing to remove, so the call is skipped.
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }

    /**
     * 命令消息接收后的处理函数，当前这里只做了toast展示，用户可以更改实现UI展示
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        // The content is parsed as JSON. For example {"id":1} shows a long "typing" toast, while
        // {"id":2} shows "command: {"id":2}". Any exception while parsing or reading is swallowed,
        // so malformed content shows nothing.
        String content = message.getContent();
        try {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected MessageFragment fragment() {
        // The fragment receives the same extras the activity was started with, plus the P2P
        // session type it needs to load this conversation.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.ll_message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_im_p2p_message;
    }

    @Override
    protected void initToolBar() {
        // 传递来的flag，判断从哪个界面跳转过来
        mPageFlag = getIntent().getIntExtra("page_flag", 0);
        // 接收人的昵称
        strName = getIntent().getStringExtra("name");
        // The title prefers an alias set for the peer and falls back to the nickname extra.
        mStrFriendName = UserInfoHelper.getUserTitleName(sessionId, strName, SessionTypeEnum.P2P);

        // Title
        mTvTitle = findViewById(R.id.tv_common_title);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        // Right
        mTvRight = findViewById(R.id.tv_common_right_text);
        // The right text starts visible, but refreshRightView below decides its final visibility
        // and label.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(this);
        // Right Bg
        mLlRightBg = findViewById(R.id.ll_im_p2p_message_right_bg);
        mIvCaseList = findViewById(R.id.iv_im_p2p_message_case_list);
        mIvCaseList.setOnClickListener(this);
        mIvCreateCase = findViewById(R.id.iv_im_p2p_message_create_case);
        mIvCreateCase.setOnClickListener(this);
        mIvCreateChineseCase = findViewById(R.id.iv_im_p2p_message_create_chinese_case);
        mIvCreateChineseCase.setOnClickListener(this);

        setTitleName(mStrFriendName);
        refreshRightView();
    }

    /**
     * 根据接收人和发送人的角色，进行判断viewVisibility
     */
    private void refreshRightView() {
        // Friendship and both roles are recomputed on every call. For example, as friends with
        // self a doctor and peer a patient, the case buttons show and the text hides. As
        // non-friends, two doctors or two patients get "add friend", and a mixed pair gets "add
        // patient".
        mIsFriend = UserInfoHelper.isMyFriend(sessionId);
        mIsToDoctor = isDoctor(sessionId);
        mIsFromDoctor = isDoctor(Preferences.getUserAccount());
        // Resetting the group to GONE first means only the doctor-to-patient friend branch can
        // make it visible.
        mLlRightBg.setVisibility(View.GONE);
        if (mIsFriend) {// 如果是好友
            // 医生对患者，显示右侧按钮组
            if (mIsFromDoctor && !mIsToDoctor) {
                mTvRight.setVisibility(View.GONE);
                mLlRightBg.setVisibility(View.VISIBLE);
            }
            // 其他情况不显示
            else {
                mTvRight.setVisibility(View.GONE);
                mLlRightBg.setVisibility(View.GONE);
            }
            // The prescription label is set even though both friend branches hide the text, so a
            // subclass that shows mTvRight later gets this label.
            mTvRight.setText(R.string.prescription);
        } else {// 非好友
            mTvRight.setVisibility(View.VISIBLE);
            // 双方都为医生，添加好友 || 双方都为患者，添加好友
            if ((mIsToDoctor && mIsFromDoctor) || !mIsToDoctor && !mIsFromDoctor) {
                mTvRight.setText(R.string.add_friend);
            }
            // 一方为医生，添加患者
            else {
                mTvRight.setText(R.string.add_patient);
            }
        }
    }

    /**
     * 根据用户资料扩展字段中的role判断是否为医生
     */
    public static boolean isDoctor(String account) {
        // Reads the locally cached user info. Returns true only when the extension JSON holds a
        // "role" string equal to "3". Missing info, a null or invalid extension, or a missing role
        // key all yield false because the exception is caught.
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(account);
        boolean result = false;
        if (userInfo != null) {
            String extension = userInfo.getExtension();
            try {
                JSONObject json = new JSONObject(extension);
                String role = json.getString("role");
                result = CommonUtils.isEqual(role, "3");
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Common View Click
     */
    @Override
    public void onClick(View v) {
        // The right text and the create-case icon both route to rightClickListener, so subclasses
        // handle both in one place.
        int id = v.getId();
        if (id == R.id.iv_common_back) {
            backClickListener();
        } else if (id == R.id.tv_common_right_text || id == R.id.iv_im_p2p_message_create_case) {
            rightClickListener();
        } else if (id == R.id.iv_im_p2p_message_case_list) {
            caseListClickListener();
        } else if (id == R.id.iv_im_p2p_message_create_chinese_case) {
            createChineseCaseClickListener();
        }
    }

    /**
     * 添加好友 先异步向服务器申请添加对方为好友，等待对方审核
     */
    protected void doAddFriend() {
        // Checks run in order: with no network the request is not sent, and the user's own account
        // cannot be added as a friend.
        if (!NetworkUtil.isNetAvailable(IMP2PBaseMessageActivity.this)) {
            ToastShowUtils.showErrorMessage(IMP2PBaseMessageActivity.this, R.string.network_is_not_available);
            return;
        } else if (!TextUtils.isEmpty(sessionId) && sessionId.equals(DemoCache.getAccount())) {
            ToastShowUtils.showErrorMessage(IMP2PBaseMessageActivity.this, R.string.friend_021);
            return;
        }
        // 验证消息
        String msg = getString(R.string.add_friend_verify_tip);
        // VERIFY_REQUEST sends a request with a verification message that the peer must approve;
        // the callbacks only report the outcome by toast.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(sessionId, VerifyType.VERIFY_REQUEST, msg)).setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void param) {
                ToastShowUtils.showErrorMessage(IMP2PBaseMessageActivity.this, R.string.doctor_list_012);
            }

            @Override
            public void onFailed(int code) {
                // Both failure paths close any progress dialog a subclass may have opened before
                // calling this.
                DialogMaker.dismissProgressDialog();
                // Code 408 is reported as a network problem; any other code is shown as a raw "on
                // failed:" message.
                if (code == 408) {
                    ToastShowUtils.showErrorMessage(IMP2PBaseMessageActivity.this, R.string.network_is_not_available);
                } else {
                    ToastShowUtils.showErrorMessage(IMP2PBaseMessageActivity.this, "on failed:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                ToastShowUtils.showErrorMessage(IMP2PBaseMessageActivity.this, R.string.error_code_1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enables command toasts while the chat is in the foreground.
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the user info, custom notification and contact observers and the online-state
        // listener registered in onCreate.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    /**
     * Default no-op hooks for the case-list and Chinese-case buttons; subclasses override as
     * needed.
     */
    protected void caseListClickListener() {
    }

    protected void createChineseCaseClickListener() {
    }

    /**
     * Called when the toolbar back icon is tapped.
     */
    protected abstract void backClickListener();

    /**
     * Called for both the right text and the create-case icon.
     */
    protected abstract void rightClickListener();
}
