/*
 * Shows the signed-in doctor's profile page: it binds the avatar, name, verification status and a
 * set of menu rows, then fetches user info from the server and fills the views from the reply.
 * Each menu row goes through onClick to another screen or to a confirmation dialog, and the
 * dialog's buttons come back through onClickListener. One shared callback, mRequestCallBack,
 * serves both the user-info request and the account-removal request and tells them apart by the
 * type of the response. The removal reply and the exit confirmation both end the session locally:
 * they remove the push alias, log out of IM, clear the stored tokens, close the activities and
 * open the login screen.
 */
package com.priralor.hospital.doctor.activity.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.library.base.BaseFragment;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.glide.GlideUtils;
import com.library.uikit.preference.Preferences;
import com.library.uikit.util.LogoutHelper;
import com.library.view.CircularImage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.UserInfo;
import com.priralor.hospital.doctor.activity.login.LoginActivity;
import com.priralor.hospital.doctor.activity.personal.CaseActivity;
import com.priralor.hospital.doctor.activity.personal.DoctorQrCardActivity;
import com.priralor.hospital.doctor.activity.personal.DoctorShareActivity;
import com.priralor.hospital.doctor.activity.personal.EditPersonalActivity;
import com.priralor.hospital.doctor.activity.personal.UpdatePasswordActivity;
import com.priralor.hospital.doctor.activity.personal.UpdateUserActivity;
import com.priralor.hospital.doctor.activity.personal.WalletActivity;
import com.priralor.hospital.doctor.activity.register.AuthMsgActivity;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.LogoutResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserInfoResponseInfo;
import com.priralor.hospital.doctor.utils.DialogShowUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人设置
 */

public class PersonalFragment extends BaseFragment implements DialogShowUtils.DialogClickListener, View.OnClickListener {

    private CircularImage mCivAvatar;
    private TextView mTvName;
    private RelativeLayout mRlSetting;
    private RelativeLayout mRlAuth;
    private TextView mTvAuthStatus;
    private ImageView mIvAuthStatus;
    private RelativeLayout mRlAuthOther;
    private RelativeLayout mRlCase;
    private RelativeLayout mRlMoney;
    private RelativeLayout mRlShare;
    private RelativeLayout mRlQrCode;
    private RelativeLayout mRlPassword;
    private RelativeLayout mRlSwitchingUser;
    private RelativeLayout mRlLogout;
    private RelativeLayout mRlExit;
    /**
     * Last user info received from the server; it stays null until the first reply that carries
     * user info, and it is handed as is to the edit and QR-code screens.
     */
    private UserInfo mUserInfo;
    private View mViewAuthOtherLine;
    /**
     * Set from the last user-info reply; it guards the verification row so that a tap from a
     * verified doctor does nothing.
     */
    private boolean mIsAuth = false;
    /**
     * Status value that marks the account as verified; it is compared with the reply's auth status
     * through CommonUtils.isEqual, and any other value counts as not verified.
     */
    private final String AUTH_TYPE = "2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false, so the inflated view is returned for the fragment to attach
        // rather than added to the container here.
        return inflater.inflate(R.layout.fragment_home_personal, container, false);
    }

    @Override
    protected void resetLayout(View rootView) {

        // Each id must exist in fragment_home_personal, because the views that get listeners below
        // would otherwise be null and the setOnClickListener calls would throw.
        mCivAvatar = rootView.findViewById(R.id.iv_fragment_personal_avatar);
        mTvName = rootView.findViewById(R.id.tv_fragment_personal_name);
        mRlSetting = rootView.findViewById(R.id.rl_personal_setting);
        mRlAuth = rootView.findViewById(R.id.rl_personal_auth);
        mTvAuthStatus = rootView.findViewById(R.id.tv_personal_auth_status);
        mIvAuthStatus = rootView.findViewById(R.id.iv_auth_status);
        mRlCase = rootView.findViewById(R.id.rl_personal_case_records);
        mRlAuthOther = rootView.findViewById(R.id.rl_personal_auth_other);
        mViewAuthOtherLine = rootView.findViewById(R.id.view_personal_auth_other_line);
        mRlMoney = rootView.findViewById(R.id.rl_personal_score_money);
        mRlShare = rootView.findViewById(R.id.rl_personal_share);
        mRlQrCode = rootView.findViewById(R.id.rl_personal_qr_code);
        mRlPassword = rootView.findViewById(R.id.rl_personal_password);
        mRlSwitchingUser = rootView.findViewById(R.id.rl_personal_switching_user);
        mRlLogout = rootView.findViewById(R.id.rl_personal_logout);
        mRlExit = rootView.findViewById(R.id.rl_personal_exit);

        // All rows share this fragment as their listener, so onClick tells them apart by view id.
        mRlSetting.setOnClickListener(this);
        mRlAuth.setOnClickListener(this);
        mRlCase.setOnClickListener(this);
        mRlAuthOther.setOnClickListener(this);
        mRlMoney.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
        mRlQrCode.setOnClickListener(this);
        mRlPassword.setOnClickListener(this);
        mRlSwitchingUser.setOnClickListener(this);
        mRlLogout.setOnClickListener(this);
        mRlExit.setOnClickListener(this);

        // The request is sent only after the views are bound, because the callback writes into
        // them.
        requestServer();
    }

    //网络请求回调
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String errorMsg) {
            // Both ways out of a request dismiss the progress dialog, so a failed call does not
            // leave it on screen.
            ToastShowUtils.showErrorMessage(mBaseActivity, errorMsg);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse headersResponse) {
            // The reply type picks the branch: user info refreshes the views, a logout reply ends
            // the session, and anything else, including null, shows a generic error.
            if (response != null && response instanceof UserInfoResponseInfo) {
                UserInfoResponseInfo userInfoResponseInfo = (UserInfoResponseInfo) response;
                mUserInfo = userInfoResponseInfo.getmUserInfo();
                // A reply that holds no user info leaves the views and mIsAuth as they were.
                if (mUserInfo != null) {
                    String avatar = mUserInfo.getStrUserImage();
                    GlideUtils.loadAvatarImage(mBaseActivity, avatar, mCivAvatar);
                    String name = mUserInfo.getStrName();
                    mTvName.setText(name);
                    // Example: a status of "2" sets the verified text and icon, sets mIsAuth, and
                    // shows the extra-verification row with its divider line; any other value
                    // hides them and clears the flag.
                    if (CommonUtils.isEqual(mUserInfo.getStrAuthStatus(), AUTH_TYPE)) {
                        mTvAuthStatus.setText(R.string.personal_017);
                        mIsAuth = true;
                        mViewAuthOtherLine.setVisibility(View.VISIBLE);
                        mRlAuthOther.setVisibility(View.VISIBLE);
                        mIvAuthStatus.setImageResource(R.mipmap.icon_auth_status_y);
                    } else {
                        mTvAuthStatus.setText(R.string.personal_016);
                        mIsAuth = false;
                        mViewAuthOtherLine.setVisibility(View.GONE);
                        mRlAuthOther.setVisibility(View.GONE);
                        mIvAuthStatus.setImageResource(R.mipmap.icon_auth_status_n);
                    }
                }

            } else if (response != null && response instanceof LogoutResponseInfo) {
                // Handles the reply to the account-removal request sent by logoutClickListener;
                // the session is torn down with the same steps as the exit button in
                // onClickListener.
                ToastShowUtils.showErrorMessage(getActivity(), R.string.personal_012);
                //调用阿里推送的移除别名接口
                String account = Preferences.getUserAccount();
                PushServiceFactory.getCloudPushService().removeAlias(account, null);
                //退出网易云信IM
                NIMClient.getService(AuthService.class).logout();
                //退出登录
                LogoutHelper.logout();
                // The stored token and the IM credentials are cleared so that later requests,
                // which read the token from mIDataSPManager, do not send the old one.
                mIDataSPManager.setStrToken(null);
                mIDataSPManager.setStrWYToken(null);
                mIDataSPManager.setStrWYUserId(null);
                //关闭所有activity
                mApplication.finishAll();
                // The login screen is started after finishAll, so it is not among the activities
                // that call closes.
                baseStartActivity(mBaseActivity, LoginActivity.class);

            } else
                ToastShowUtils.showCommonErrorMsg(mBaseActivity);
            // Runs after every onResponse branch, including the logout one.
            ProgressUtils.dismissProgressDialog();
        }
    };

    /**
     * Shows a progress dialog and posts the stored token to the user-info endpoint; the reply
     * arrives in mRequestCallBack, which dismisses the dialog on both success and error. Called
     * when the layout is set up and each time the fragment becomes visible again.
     */
    public void requestServer() {

        //显示加载框
        ProgressUtils.showProgressDialog(mBaseActivity);
        //请求网络
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", mIDataSPManager.getStrToken());

        HttpRequestUtils.postDataRequest(ApiUrl.USER_INFO_URL
                , paramsMap, ApiID.API_ID_USER_INFO, mBaseActivity, mRequestCallBack);
    }

    /**
     * 监听Fragment显示状态
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment is shown, so changes made on other screens appear when
        // the user comes back to this page.
        if (!hidden){
            requestServer();
        }
    }

    /**
     * Request code for the edit screen, passed to baseStartActivityForResult so that its result
     * can be matched.
     */
    public final int EDIT_FLAG = 999;
    /**
     * 个人页面点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_setting://基本设置（编辑用户头像昵称资料）
                Intent intent = new Intent(mBaseActivity, EditPersonalActivity.class);
                // Passes the current user info, which is null if no user-info reply has arrived
                // yet.
                intent.putExtra("userInfo", mUserInfo);
                baseStartActivityForResult(intent, EDIT_FLAG);
                break;
            case R.id.rl_personal_auth://认证
                // A verified account ignores this tap; only an unverified one opens the
                // verification form, with authFlag 0.
                if (!mIsAuth) {
                    //未认证时进入认证页面
                    Intent authIntent = new Intent(mBaseActivity, AuthMsgActivity.class);
                    authIntent.putExtra("authFlag", 0);
                    baseStartActivity(authIntent);
                }
                break;
            case R.id.rl_personal_auth_other://其他认证
                Intent authOtherIntent = new Intent(mBaseActivity, AuthMsgActivity.class);
                // authFlag 1 opens the same screen for further verification; the callback shows
                // this row only for verified accounts.
                authOtherIntent.putExtra("authFlag", 1);
                baseStartActivity(authOtherIntent);
                break;
            case R.id.rl_personal_case_records://病例
                baseStartActivity(mBaseActivity, CaseActivity.class);
                break;
            case R.id.rl_personal_score_money://钱包
                baseStartActivity(mBaseActivity, WalletActivity.class);
                break;
            case R.id.rl_personal_share://分享
                baseStartActivity(mBaseActivity, DoctorShareActivity.class);
                break;
            case R.id.rl_personal_qr_code://二维码
                Intent codeIntent = new Intent(mBaseActivity, DoctorQrCardActivity.class);
                codeIntent.putExtra("userInfo", mUserInfo);
                baseStartActivity(codeIntent);
                break;
            case R.id.rl_personal_password://修改密码
                baseStartActivity(mBaseActivity, UpdatePasswordActivity.class);
                break;
            case R.id.rl_personal_switching_user://切换账号
                baseStartActivity(mBaseActivity, UpdateUserActivity.class);
                break;
            case R.id.rl_personal_logout://注销
                // Both dialogs report their button taps back through onClickListener on this
                // fragment.
                DialogShowUtils.getInstance().logoutDialogShow(mBaseActivity, this);
                break;
            case R.id.rl_personal_exit://退出
                DialogShowUtils.getInstance().exitDialogShow(mBaseActivity, this);
                break;
        }
    }

    @Override
    public void onClickListener(View v) {
        // The logout confirmation only sends a request and waits for the reply, while the exit
        // confirmation ends the session locally at once without contacting the server.
        switch (v.getId()) {
            case R.id.tv_dialog_logout_ok://注销
                logoutClickListener();
                break;
            case R.id.tv_dialog_exit_ok://退出
                //调用阿里推送的移除别名接口
                String account = Preferences.getUserAccount();
                PushServiceFactory.getCloudPushService().removeAlias(account, null);
                NIMClient.getService(AuthService.class).logout();
                mIDataSPManager.setStrToken(null);
                mIDataSPManager.setStrWYToken(null);
                mIDataSPManager.setStrWYUserId(null);
                LogoutHelper.logout();
                //关闭所有activity
                mApplication.finishAll();
                baseStartActivity(mBaseActivity, LoginActivity.class);
                DialogShowUtils.getInstance().dialogDismiss();
                break;
            case R.id.tv_dialog_exit_cancel://取消退出
                DialogShowUtils.getInstance().dialogDismiss();
                break;
        }
    }

    /**
     * Posts the stored token to the account-removal endpoint and dismisses the dialog right away;
     * the session is torn down only when mRequestCallBack receives a LogoutResponseInfo.
     */
    private void logoutClickListener() {
        //注销账号
        //创建网络请求的集合
        Map<String, String> paramsMap = new HashMap<>();
        //添加网络请求参数
        paramsMap.put("token", mIDataSPManager.getStrToken());
        HttpRequestUtils.postDataRequest(ApiUrl.REMOVE_USER_URL
                , paramsMap, ApiID.API_ID_REMOVE_USER, mBaseActivity, mRequestCallBack);
        DialogShowUtils.getInstance().dialogDismiss();
    }
}
