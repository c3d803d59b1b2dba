/*
 * Runs the startup sequence, then routes to the guide, login or home screen. The chain goes
 * licence agreement, runtime permission request, app version check, notification prompt and a
 * three-tick countdown, each step starting the next from its callback. A failed or unusable
 * version check just starts the countdown. The countdown runs through mTimerHandler, whose last
 * tick calls gotoNextActivity; there the stored first-open flag and app token pick the screen, and
 * notification extras of the launching intent are passed on to home. A stored instant-messaging
 * token also triggers a silent NimUIKit re-login when the layout is set up.
 */
package com.priralor.hospital.doctor.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.library.base.BaseActivity;
import com.library.base.utils.CommonLOG;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.NetworkCheck;
import com.library.base.utils.NotificationsUtils;
import com.library.base.utils.PermissionUtil;
import com.library.base.utils.ToastShowUtils;
import com.library.license.LicenseDialog;
import com.library.uikit.DemoCache;
import com.library.uikit.preference.Preferences;
import com.library.update.UpdateUtils;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.activity.login.info.UpdateVersionInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.UpdateVersionResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 开机启动页Activity类
 */
public class SplashActivity extends BaseActivity implements PermissionUtil.PermissionCallBack, View.OnClickListener, UpdateUtils.UpdateCallBack, LicenseDialog.LicenseClickListener {

    //计时
    private TextView mTvAdTimer;

    //定时器时长
    private int mTimer = 3;
    //定时器时长
    private static final int TIMER_TIME = 1000;

    //定时器标志
    private static final int TIMER_CODE = 0x3E9;

    //权限请求码
    private static final int PERMISSION_CODE = 0x3E7;

    //更新工具类
    private UpdateUtils mUpdateUtils;

    //更新
    private UpdateVersionInfo mUpdateVersionInfo;

    //通知栏
    private NotificationsUtils mNotificationUtils;

    /**
     * Assigned just before each permission request, so it is set by the time
     * onRequestPermissionsResult uses it.
     */
    private PermissionUtil mPermissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Until the licence is agreed nothing else starts; the dialog's exit and agree callbacks
        // below either close the app or continue with initView.
        if (mIDataSPManager.isAgreeLicense()) {
            initView();
        } else {
            LicenseDialog.getInstance().licenseDialogShow(this, this);
        }
    }

    @Override
    public void onExitClickListener() {
        // Stores the refusal, so the dialog appears again on the next launch, then calls
        // mApplication.finishAll.
        mIDataSPManager.setAgreeLicense(false);
        mApplication.finishAll();
    }

    @Override
    public void onAgreeClickListener() {
        mIDataSPManager.setAgreeLicense(true);

        initView();
    }

    /**
     * 功能性：权限校验
     */
    private void initView() {
        //标记已启动主程序
        DemoCache.setMainTaskLaunching(true);

        //更新工具类
        mUpdateUtils = UpdateUtils.getInstance(this);

        //通知栏
        mNotificationUtils = NotificationsUtils.getInstance();

        //权限校验
        boolean isPermissions = mIDataSPManager.isPermissions();
        // Permissions are asked only on API 23 and above and only until a grant has been recorded;
        // otherwise the version check runs at once.
        if ((Build.VERSION.SDK_INT >= 23) && (!isPermissions)) {
            mPermissionUtil = PermissionUtil.getInstance();
            mPermissionUtil.requestPermissions(this, PERMISSION_CODE, this);
        } else {
            initViewData();
        }
    }

    /**
     * 生命周期：重新进入页面，重新校验权限
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //权限校验
        boolean isPermissions = mIDataSPManager.isPermissions();
        boolean isLicense = mIDataSPManager.isAgreeLicense();
        // Returning to this screen, for instance from the settings page opened by mOkListener,
        // repeats the request while no grant is recorded; the licence check keeps it from running
        // behind an unanswered licence dialog.
        if ((Build.VERSION.SDK_INT >= 23) && (!isPermissions) && isLicense) {
            mPermissionUtil = PermissionUtil.getInstance();
            mPermissionUtil.requestPermissions(this, PERMISSION_CODE, this);
        }
    }

    @Override
    protected void resetLayout() {
        mTvAdTimer = findViewById(R.id.tv_star_ad_timer);
        mTvAdTimer.setOnClickListener(this);

        //网易云信重连
        reLoginWY();
    }

    private void reLoginWY() {
        String strWYToken = mIDataSPManager.getStrWYToken();
        String strWYAccId = mIDataSPManager.getStrWYUserId();
        if (!CommonUtils.isStrEmpty(strWYToken)) {
            // The result only refreshes the cached account and saved token; routing in
            // gotoNextActivity does not wait for it.
            NimUIKit.login(new LoginInfo(strWYAccId, strWYToken), mNimCallBack);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_star_ad_timer) {
            // The pending tick is removed first so the handler cannot call gotoNextActivity a
            // second time.
            mTimerHandler.removeMessages(TIMER_CODE);
            gotoNextActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPermissionUtil.requestResult(this, permissions, grantResults, this);
    }

    @Override
    public void onPermissionSuccess() {
        //权限获取成功
        mIDataSPManager.setIsPermissions(true);
        // The grant is recorded before continuing, so later launches and onRestart skip the
        // request.
        initViewData();
    }

    @Override
    public void onPermissionReject(String permission) {
        // A refused permission gets an explanation dialog: cancel closes the app through
        // mCancelListener, OK may open the app's settings page through mOkListener.
        mPermissionUtil.showPermissionDialog(this, permission, mCancelListener, mOkListener);
    }

    @Override
    public void onPermissionFail() {
        // A failed request is simply asked again.
        mPermissionUtil.requestPermissions(this, PERMISSION_CODE, this);
    }

    /**
     * 功能性：初始化布局数据
     */
    private void initViewData() {
        // Without a network the version check is skipped and the countdown starts straight away.
        if (NetworkCheck.checkNetwork(this)) {
            //网络加载
            Map<String, String> params = new HashMap<>();
            params.put("role_id", "3");
            params.put("system_type", "0");
            HttpRequestUtils.postDataRequest(ApiUrl.UPDATE_VERSION_URL, params, ApiID.API_ID_UPDATE_VERSION, this, mUpdateCallBack);
        } else {
            //没有网络，直接发送倒计时
            sendTimerHandler();
        }
    }

    private HttpRequestUtils.RequestCallBack mUpdateCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String vErrorMsg) {
            sendTimerHandler();
        }

        @Override
        public void onResponse(Object vResponseInfo, HeadersResponse headers) {
            if ((vResponseInfo != null) && (vResponseInfo instanceof UpdateVersionResponseInfo)) {
                refreshView((UpdateVersionResponseInfo) vResponseInfo);
            } else {
                sendTimerHandler();
            }
        }
    };

    private void refreshView(UpdateVersionResponseInfo data) {
        int iErrorCode = data.getmErrorCode();
        if (iErrorCode == 0) {
            //成功
            mUpdateVersionInfo = data.getmUpdateVersionInfo();
            int iVersionCode = mUpdateVersionInfo.getmVersionCode();
            //当前版本号
            int iCurrentCode = CommonUtils.getApplicationVersionCode(getApplicationContext());
            // Example: an installed version code of 12 against a server code of 12 or lower skips
            // the update; a server code of 13 shows the update dialog instead of starting the
            // countdown.
            if (iCurrentCode >= iVersionCode) {
                //无需更新，直接发送进行页面跳转
                sendTimerHandler();
            } else {
                //进行更新操作
                int iUpdateFlag = mUpdateVersionInfo.getmUpdateFlag();
                String strDescription = mUpdateVersionInfo.getmStrDescription();
                String strDownload = mUpdateVersionInfo.getmStrDownLoad();
                mUpdateUtils = UpdateUtils.getInstance(this);
                //弹框提示
                if (iUpdateFlag == 1) {
                    mUpdateUtils.showUpdateDialog(strDescription, strDownload, true, this);
                } else {
                    mUpdateUtils.showUpdateDialog(strDescription, strDownload, false, this);
                }
            }
        } else {
            sendTimerHandler();
        }
    }

    /**
     * 启动定时器发送Handler
     */
    private void sendTimerHandler() {
        // Every countdown tick passes through here, so the notification check repeats each second;
        // once notifications are on or the prompt was skipped, the next tick is posted 1000 ms
        // later.
        if (!mNotificationUtils.isNotificationEnabled(this) && !mIsSkipNotification) {
            //弹框提示用户去打开或者跳过
            mNotificationUtils.notificationSettingPermission(this, mNotificationListener);
        } else {
            Message msg = mTimerHandler.obtainMessage(TIMER_CODE);
            mTimerHandler.sendMessageDelayed(msg, TIMER_TIME);
        }
    }

    /**
     * Set once the user skips the notification prompt, so it is not shown again while this
     * activity lives.
     */
    private boolean mIsSkipNotification = false;

    private NotificationsUtils.NotificationSettingListener mNotificationListener =
            new NotificationsUtils.NotificationSettingListener() {
                @Override
                public void onSkipListener() {
                    mIsSkipNotification = true;

                    // Re-entering sendTimerHandler with the flag set now posts the tick.
                    sendTimerHandler();
                }

                @Override
                public void onSettingListener() {
                    mNotificationUtils.goSystemNotificationSetting(SplashActivity.this);
                }
            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with this request code calls sendTimerHandler again, which rechecks the
        // setting and prompts again if notifications are still off and not skipped.
        if (requestCode == mNotificationUtils.NOTIFICATION_REQUEST) {
            sendTimerHandler();
        }
    }

    /**
     * Handler负责定时器动态显示
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The start_001 string is a format pattern that receives the remaining count as text.
            String strShowTimer = SplashActivity.this.getString(R.string.start_001);
            String strTimer = String.format(strShowTimer, "" + mTimer);
            mTvAdTimer.setText(strTimer);
            mTvAdTimer.setVisibility(View.VISIBLE);

            // With mTimer starting at 3, the first tick shows 3 and leaves 2, the second shows 2
            // and leaves 1, the third shows 1 and leaves 0 and calls gotoNextActivity, about three
            // seconds after the countdown starts.
            mTimer--;
            if (mTimer > 0) {
                //重复发送
                sendTimerHandler();
            } else {
                //进入下一Activity
                gotoNextActivity();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Dropping the pending tick stops the handler from touching this activity or opening
        // another screen after it is destroyed; the launching flag set in initView is cleared too.
        super.onDestroy();
        //移除handler消息
        mTimerHandler.removeMessages(TIMER_CODE);
        //标记已关闭
        DemoCache.setMainTaskLaunching(false);
    }

    /**
     * 功能性：判断之后的页面是哪个
     */
    private void gotoNextActivity() {
        //判断是否为第一次打开
        boolean isFirstOpen = mIDataSPManager.isFirstOpen();

        // A false first-open flag sends the user to the guide; a true one leads to login or home.
        if (!isFirstOpen) {
            baseStartActivity(this, GuideActivity.class);
        } else {
            String strUserToken = mIDataSPManager.getStrToken();
            // An empty app token means no completed login, so login is shown; LoginActivity stores
            // the token only after both its logins succeed.
            if (CommonUtils.isStrEmpty(strUserToken)) {
                baseStartActivity(this, LoginActivity.class);
            } else {
                // 在线状态，直接进入主界面
                Intent intent = getIntent();
                // The branches are tested in order: NIM's own notification extra, an FCM push
                // intent, then the audio/video call extras; the first match decides how the intent
                // reaches home.
                if (intent == null) {
                    gotoHomeActivity(null);
                } else if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    // 在线时点推送消息
                    parseNotifyIntent(intent);
                } else if (NIMClient.getService(MixPushService.class).isFCMIntent(intent)) {
                    // 离线点推送消息 FCM
                    String payload = NIMClient.getService(MixPushService.class).parseFCMPayload(intent);
                    parseFCMNotifyIntent(payload);
                } else if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION) || intent.hasExtra("INTENT_ACTION_AVCHAT")) {
                    // 音视频模塊 点击离线消息
                    parseNormalIntent(intent);
                } else {
                    gotoHomeActivity(null);
                }
            }

        }
        // The splash screen is finished whichever screen was opened.
        finish();
    }

    private void gotoHomeActivity(Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass keeps any extras already in the passed intent, which is how parseNormalIntent
        // forwards the launching intent unchanged.
        intent.setClass(this, HomeActivity.class);
        baseStartActivity(intent);
    }

    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A single message is passed to home under the same extra key; a missing list or several
        // messages open home without extras.
        if (messages == null || messages.size() > 1) {
            gotoHomeActivity(null);
        } else {
            Intent main = new Intent();
            main.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages.get(0));
            gotoHomeActivity(main);
        }
    }

    private void parseFCMNotifyIntent(String payload) {
        // The FCM payload is read as a JSON object; with both sessionID and sessionType present,
        // an empty message for that session, its type converted from the integer code, goes to
        // home the same way as an online notification.
        Map<String, String> data = JSON.parseObject(payload, Map.class);
        String sessionID = data.get("sessionID");
        String sessionType = data.get("sessionType");
        if (sessionID != null && sessionType != null) {
            IMMessage message = MessageBuilder.createEmptyMessage(sessionID, SessionTypeEnum.typeOfValue(Integer.valueOf(sessionType)), 0);
            gotoHomeActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", message));
        } else {
            gotoHomeActivity(null);
        }
    }

    private void parseNormalIntent(Intent intent) {
        // 携带Intent跳转
        gotoHomeActivity(intent);
    }

    @Override
    public void updateSuccess() {
        // A successful update closes the app instead of continuing to the countdown.
        mApplication.finishAll();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void updateFail() {
        // Update failure, a missing SD card and skipping all fall back to the normal countdown,
        // the first two after a toast.
        ToastShowUtils.showErrorMessage(this, getString(R.string.update005));
        sendTimerHandler();
    }

    @Override
    public void updateNoSdCard() {
        ToastShowUtils.showErrorMessage(this, getString(R.string.update006));
        sendTimerHandler();
    }

    @Override
    public void updateSkip() {
        sendTimerHandler();
    }

    /**
     * Callback of the silent re-login: success caches and saves the account and token, failure is
     * only logged with its code.
     */
    private RequestCallback<LoginInfo> mNimCallBack = new RequestCallback<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo param) {
            DemoCache.setAccount(param.getAccount());
            Preferences.saveUserAccount(param.getAccount());
            Preferences.saveUserToken(param.getToken());
        }

        @Override
        public void onFailed(int i) {
            CommonLOG.e("错误码:" + i);
        }

        @Override
        public void onException(Throwable throwable) {

        }
    };

    private PermissionUtil.DialogCancelListener mCancelListener = new PermissionUtil.DialogCancelListener() {
        @Override
        public void onCancelPressed() {
            // Refusing the explanation dialog closes the app through mApplication.finishAll.
            mApplication.finishAll();
        }
    };

    private PermissionUtil.DialogOKListener mOkListener = new PermissionUtil.DialogOKListener() {
        @Override
        public void onOKPressed() {
            // The app details page opens only on API 23 and above and only while the app cannot
            // write system settings; otherwise OK does nothing more here, and onRestart asks again
            // when the user returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(SplashActivity.this)) {
                    //打开系统权限设置界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    };
}
