/*
 * Signs the user in with phone and password, then opens the home screen. The login button posts
 * the trimmed inputs to the login URL. The reply's instant-messaging account id and token are
 * stored and used for a NimUIKit login, and the app token is saved and HomeActivity started only
 * when that second login succeeds. The progress dialog shown at the start is dismissed in each
 * branch of both callbacks. The other links open the register, forgot-password and license
 * screens, and the back key needs two quick presses to quit.
 */
package com.priralor.hospital.doctor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.license.LicenseActivity;
import com.library.uikit.DemoCache;
import com.library.uikit.kick.KickClientUtils;
import com.library.uikit.preference.Preferences;
import com.library.uikit.preference.UserPreferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.activity.register.RegisterActivity;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.LoginResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录主Activity类
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    //标题LOGO
    private ImageView mIvLogo;
    //手机号
    private EditText mEtPhone;
    //密码
    private EditText mEtPassword;
    //忘记密码
    private TextView mTvForgotPassword;
    //登录
    private TextView mTvLogin;
    //注册
    private TextView mTvRegister;
    //服务协议
    private TextView mTvServiceLicense;
    //隐私政策
    private TextView mTvPrivateLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // A token still stored when the login screen opens is handed to KickClientUtils and then
        // cleared, so SplashActivity's token check on a later launch routes back here instead of
        // straight to home.
        if (!CommonUtils.isStrEmpty(mIDataSPManager.getStrToken())) {
            KickClientUtils.getInstance().onKickedClientState(this);

            mIDataSPManager.setStrToken(null);
        }
    }

    @Override
    protected void resetLayout() {
        mIvLogo = findViewById(R.id.iv_login_title);
        mIvLogo.setImageResource(R.mipmap.icon_login_doctor);
        mEtPhone = findViewById(R.id.et_login_phone);
        mEtPassword = findViewById(R.id.et_login_password);
        mTvForgotPassword = findViewById(R.id.tv_login_forgot_password);
        mTvForgotPassword.setOnClickListener(this);
        mTvLogin = findViewById(R.id.tv_login_login);
        mTvLogin.setOnClickListener(this);
        mTvRegister = findViewById(R.id.tv_login_register);
        mTvRegister.setOnClickListener(this);
        mTvServiceLicense = findViewById(R.id.tv_login_service_license);
        mTvServiceLicense.setOnClickListener(this);
        mTvPrivateLicense = findViewById(R.id.tv_login_private_license);
        mTvPrivateLicense.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the two license links open the same screen and differ only in the
        // flag passed, 0 for the service agreement link and 1 for the privacy link.
        switch (v.getId()) {
            case R.id.tv_login_login:
                loginClickListener();
                break;
            case R.id.tv_login_register:
                registerClickListener();
                break;
            case R.id.tv_login_forgot_password:
                forgotPasswordClickListener();
                break;
            case R.id.tv_login_service_license:
                licenseClickListener(0);
                break;
            case R.id.tv_login_private_license:
                licenseClickListener(1);
                break;
            default:
                break;
        }
    }


    /**
     * 进入协议界面
     */
    private void licenseClickListener(int flag) {
        Intent intent = new Intent(this, LicenseActivity.class);
        intent.putExtra("licenseFlag", flag);
        baseStartActivity(intent);
    }

    /**
     * 进入注册界面
     */
    private void registerClickListener() {
        baseStartActivity(this, RegisterActivity.class);
    }

    /**
     * 进入忘记密码界面
     */
    private void forgotPasswordClickListener() {
        baseStartActivity(this, ForgotPasswordActivity.class);
    }

    /**
     * 登录操作
     */
    private void loginClickListener() {
        // The dialog is shown before the input is read, and every failure branch below dismisses
        // it, so a new exit path must do the same.
        ProgressUtils.showProgressDialog(this);

        final String phone = mEtPhone.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();

        // The user name is stored before the request is sent, so it is kept even when the login
        // then fails.
        mIDataSPManager.setStrUserName(phone);

        Map<String, String> params = new HashMap<>();
        params.put("user_name", phone);
        params.put("password", password);
        // Empty fields are not checked here and go to the server as empty strings after trimming.
        params.put("role_id", "3");

        HttpRequestUtils.postDataRequest(ApiUrl.LOGIN_URL, params, ApiID.API_ID_LOGIN, this, mRequestCallBack);
    }

    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String vErrorMsg) {
            ToastShowUtils.showErrorMessage(LoginActivity.this, vErrorMsg);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object vResponseInfo, HeadersResponse headers) {
            // Any reply that is not a LoginResponseInfo, including null, ends in the generic error
            // toast.
            if ((vResponseInfo != null) && (vResponseInfo instanceof LoginResponseInfo)) {
                LoginResponseInfo info = (LoginResponseInfo) vResponseInfo;

                String strWYAccId = info.getmStrWYUserId();
                // The instant-messaging account id becomes the push alias before the NIM login
                // result is known.
                PushServiceFactory.getCloudPushService().addAlias(strWYAccId, null);

                String strWYToken = info.getmStrWYToken();

                // These are saved before NimUIKit.login completes, and SplashActivity.reLoginWY
                // reads them to log in again on a later launch.
                mIDataSPManager.setStrWYToken(strWYToken);
                mIDataSPManager.setStrWYUserId(strWYAccId);

                NimUIKit.login(new LoginInfo(strWYAccId, strWYToken), new NimCallBack(info));
            } else {
                ToastShowUtils.showCommonErrorMsg(LoginActivity.this);
                ProgressUtils.dismissProgressDialog();
            }
        }
    };

    /**
     * Carries the server reply into the NIM login result, so its app token is stored only after
     * both logins succeed.
     */
    class NimCallBack implements RequestCallback<LoginInfo> {
        private LoginResponseInfo mLoginResponseInfo;

        public NimCallBack(LoginResponseInfo vLoginResponseInfo) {
            mLoginResponseInfo = vLoginResponseInfo;
        }

        @Override
        public void onSuccess(LoginInfo param) {
            DemoCache.setAccount(param.getAccount());
            Preferences.saveUserAccount(param.getAccount());
            Preferences.saveUserToken(param.getToken());

            //初始化通知栏设置参数
            initNotificationConfig();

            // The app token is stored last, which marks the user as logged in: SplashActivity
            // sends a user with a non-empty token straight to home.
            String strToken = mLoginResponseInfo.getmStrToken();
            mIDataSPManager.setStrToken(strToken);

            //跳转Home
            baseStartActivity(LoginActivity.this, HomeActivity.class);
            // Finishing removes the login screen from the back stack, so back from home does not
            // return here.
            finish();

            ProgressUtils.dismissProgressDialog();
        }

        /**
         * Failure dismisses the dialog and shows the common error; nothing saved is rolled back.
         */
        @Override
        public void onFailed(int i) {
            ProgressUtils.dismissProgressDialog();
            ToastShowUtils.showCommonErrorMsg(LoginActivity.this);
        }

        @Override
        public void onException(Throwable throwable) {
            ProgressUtils.dismissProgressDialog();
            ToastShowUtils.showCommonErrorMsg(LoginActivity.this);
        }
    }

    /**
     * 通知栏设置参数
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no saved status-bar config, the default from DemoCache is saved as the user's
        // config so later reads find one.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }


    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long mExitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event is consumed, down and up alike, so the default back handling never
        // runs here; only the first down event of a press, not its key repeats, counts toward
        // exiting.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                exitApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 退出程序
     */
    private void exitApp() {
        // Example: a press at 10000 ms with the stored time 0 is 10000 apart, over 2000, so the
        // hint shows and 10000 is stored; a second press at 11500 is 1500 apart and calls
        // mApplication.finishAll. A gap of exactly 2000 also exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastShowUtils.showErrorMessage(this, R.string.common_exit);
            mExitTime = System.currentTimeMillis();
        } else {
            mApplication.finishAll();
        }
    }
}
