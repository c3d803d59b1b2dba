/*
 * Changes the account password after a text-code check. The user enters a phone number, a code,
 * the old password and the new one twice. Tapping send-code checks the phone, posts it, and on a
 * SendCodeResponseInfo starts a 120-step countdown that keeps the button disabled. Tapping commit
 * checks the fields in order and posts them to the reset endpoint; a ResetPasswordResponseInfo
 * reply closes the screen. Both requests share one callback that tells replies apart by type, and
 * the countdown runs on a Timer thread whose ticks go to a main-thread Handler that updates the
 * button.
 */
package com.priralor.hospital.doctor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.ResetPasswordResponseInfo;
import com.priralor.hospital.doctor.http.factory.SendCodeResponseInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPasswordOld;
    private EditText mEtPasswordNew;
    private EditText mEtPasswordNewAgain;
    private TextView mTvSendCode;
    private TextView mTvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
    }

    @Override
    protected void resetLayout() {

        //标题
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.update_password_000);

        //返回按钮
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        //手机号
        mEtPhone = findViewById(R.id.et_update_password_phone);

        //验证码
        mEtCode = findViewById(R.id.et_update_password_msg);

        //旧密码
        mEtPasswordOld = findViewById(R.id.et_update_password_old);

        //新密码
        mEtPasswordNew = findViewById(R.id.et_update_password_new);

        //确认密码
        mEtPasswordNewAgain = findViewById(R.id.et_update_password_new_again);

        //获取验证码按钮
        mTvSendCode = findViewById(R.id.tv_update_password_send_msg);
        mTvSendCode.setOnClickListener(this);

        //提交按钮
        mTvCommit = findViewById(R.id.tv_update_password_commit);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //点击返回
            case R.id.iv_common_back:
                finish();
                break;

            //点击获取验证码
            case R.id.tv_update_password_send_msg:
                sendCodeClickListener();
                break;

            //提交点击事件
            case R.id.tv_update_password_commit:
                commitClickListener();
                break;
        }
    }

    /**
     * 提交修改密码
     */
    private void commitClickListener() {

        // Values are trimmed, so a field holding only spaces counts as empty in the checks below.
        String updatePhone = mEtPhone.getText().toString().trim();
        String oldPassword = mEtPasswordOld.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String newPassword = mEtPasswordNew.getText().toString().trim();
        String newPasswordAgain = mEtPasswordNewAgain.getText().toString().trim();

        if (CommonUtils.isStrEmpty(updatePhone)) {
            ToastShowUtils.showErrorMessage(this,R.string.register_018);
            return;
        }

        if (CommonUtils.isStrEmpty(code)) {
            ToastShowUtils.showErrorMessage(this,R.string.register_019);
            return;
        }

        // An empty old password and an empty new password show the same message, register_021.
        if (CommonUtils.isStrEmpty(oldPassword)) {
            ToastShowUtils.showErrorMessage(this,R.string.register_021);
            return;
        }

        if (CommonUtils.isStrEmpty(newPassword)) {
            ToastShowUtils.showErrorMessage(this,R.string.register_021);
            return;
        }

        // Only the new password and its repeat are compared; the repeat is used for this check
        // alone and is not sent.
        if (!CommonUtils.isEqual(newPassword,newPasswordAgain)) {
            ToastShowUtils.showErrorMessage(this,R.string.register_022);
            return;
        }

        //弹出等待加载
        ProgressUtils.showProgressDialog(this);

        // The request id selects how HttpRequestUtils handles this request; the reset branch of the
        // callback relies on it producing a ResetPasswordResponseInfo.
        HttpRequestUtils.postDataRequest(ApiUrl.RESET_PASSWORD_URL, getRegisterParams(), ApiID.API_ID_RESET_PASSWORD,this,mRequestCallBack);
    }

    // 组装修改密码请求参数
    private Map<String, String> getRegisterParams() {

        // 输入框获取内容
        String updatePhone = mEtPhone.getText().toString().trim();
        String oldPassword = mEtPasswordOld.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String newPassword = mEtPasswordNew.getText().toString().trim();

        // Reads the fields again instead of taking the checked values. They are trimmed the same
        // way and this runs right after validation, so the checked values are sent: the new
        // password under "password" and the old one under "old_password".
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", updatePhone);
        map.put("password", newPassword);
        map.put("code", code);
        map.put("old_password", oldPassword);

        return map;
    }

    /**
     * 获取验证码
     */
    private void sendCodeClickListener() {

        //获取输入的手机号
        String updatePhone = mEtPhone.getText().toString().trim();
        // Only a number accepted by CommonUtils.isPhoneNumber is sent; otherwise a toast is shown
        // and no progress dialog opens.
        if (CommonUtils.isPhoneNumber(updatePhone)) {
            //弹出等待加载
            ProgressUtils.showProgressDialog(this);

            //请求发送验证码
            Map<String, String> params = new HashMap<>();
            params.put("phone", updatePhone);

            // This id marks the code request; a SendCodeResponseInfo reply starts the resend
            // countdown.
            HttpRequestUtils.postDataRequest(ApiUrl.SEND_CODE_URL, params, ApiID.API_ID_SEND_CODE,
                    this, mRequestCallBack);
        } else {
            ToastShowUtils.showErrorMessage(this,R.string.register_014);
        }
    }

    /**
     *  状态改变Handler
     * */
    private Handler mTimerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what carries the remaining count. A positive value is shown through the
            // register_015 format and keeps the button disabled. At zero the button is enabled
            // again, the Timer is cancelled and the text is reset to register_016. This Handler is
            // created on the main thread, so the Timer thread's messages are handled where the
            // views may be touched.
            if (msg.what > 0) {
                String str = String.format(getString(R.string.register_015),"" + msg.what);
                mTvSendCode.setText(str);
                mTvSendCode.setEnabled(false);
            } else {
                mTvSendCode.setEnabled(true);
                // mTimer is set here, because these messages come only from the task that
                // timerCount scheduled.
                mTimer.cancel();
                mTvSendCode.setText(R.string.register_016);
            }
        }
    };

    private Timer mTimer;
    /**
     * Any running countdown is cancelled first, so a second code reply restarts from 120 instead
     * of running two timers.
     */
    private void timerCount() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            // Sent before it is decremented, so the messages carry 120, 119 and so on down to 0,
            // and the 0 tick ends the countdown.
            int count = 120;

            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = count--;
                    mTimerHandler.sendMessage(message);
                    // The sleep holds the Timer's only thread, so even with a 200 ms period the
                    // ticks come about one second apart after the first one-second delay.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, 1000, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the Timer and dropping queued messages keeps late ticks from touching views
        // after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 通用请求回调
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {

        @Override
        public void onError(String msg) {
            // Closes the progress dialog that either request opened, after showing the error text.
            ToastShowUtils.showErrorMessage(UpdatePasswordActivity.this, msg);
            //隐藏等待加载
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse responseHeaders) {
            // Replies are told apart by class: a code reply starts the countdown, a reset reply
            // finishes the screen, and any other reply shows the generic error. The dialog is
            // dismissed in every branch.
            if (response instanceof SendCodeResponseInfo) {
                ToastShowUtils.showErrorMessage(UpdatePasswordActivity.this, R.string.register_017);
                timerCount();
            } else if (response instanceof ResetPasswordResponseInfo) {

                ToastShowUtils.showErrorMessage(UpdatePasswordActivity.this, R.string.update_password_010);
                finish();
            } else {
                ToastShowUtils.showCommonErrorMsg(UpdatePasswordActivity.this);
            }

            //隐藏等待加载
            ProgressUtils.dismissProgressDialog();
        }
    };
}
