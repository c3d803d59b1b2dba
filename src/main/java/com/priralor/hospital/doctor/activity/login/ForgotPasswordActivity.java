/*
 * Runs the password reset screen, where the user enters a phone number, requests a verification
 * code, then submits the phone, the code and a new password. Both network calls go through
 * HttpRequestUtils.postDataRequest with the shared mRequestCallBack. That callback tells the
 * replies apart by their result type and dismisses the progress dialog opened before each request.
 * A successful code request starts a Timer whose background task posts a falling count to
 * mTimerHandler, and the handler updates the send button on the UI thread. onDestroy stops the
 * timer and drops any queued messages.
 */
package com.priralor.hospital.doctor.activity.login;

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

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPassword;
    private TextView mTvSendCode;
    private TextView mTvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.forgot_password_000);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mEtPhone = findViewById(R.id.et_forgot_password_phone);
        mEtCode = findViewById(R.id.et_forgot_password_msg);
        mEtPassword = findViewById(R.id.et_forgot_password_reset);
        mTvSendCode = findViewById(R.id.tv_forgot_password_send_msg);
        mTvSendCode.setOnClickListener(this);
        mTvCommit = findViewById(R.id.tv_forgot_password_commit);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_forgot_password_commit:
                commitClickListener();
                break;
            case R.id.tv_forgot_password_send_msg:
                sendCodeClickListener();
                break;
            default:
                break;
        }
    }

    // 点击发送验证码
    private void sendCodeClickListener() {
        // The number is trimmed before it is checked, and an invalid one only shows an error toast
        // without sending any request.
        String phone = mEtPhone.getText().toString().trim();
        if (CommonUtils.isPhoneNumber(phone)) {
            ProgressUtils.showProgressDialog(this);
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            // The reply arrives in mRequestCallBack, where a SendCodeResponseInfo result starts
            // the countdown.
            HttpRequestUtils.postDataRequest(ApiUrl.SEND_CODE_URL, params, ApiID.API_ID_SEND_CODE, this, mRequestCallBack);
        } else {
            ToastShowUtils.showErrorMessage(this, R.string.register_014);
        }
    }

    // 发送验证码成功，开始计时
    private Timer mTimer;

    /**
     * Cancelling an earlier timer first means a repeated successful send restarts the count at
     * 120, instead of leaving two countdowns posting to the same handler.
     */
    private void timerCount() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            // The counter lives in the task, so each new timer starts again from 120; the values
            // 120 down to 1 keep the button disabled and 0 re-enables it.
            int i = 120;

            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    // Post-decrement sends the current value, so the first message carries 120 and
                    // the handler first sees 0 on the 121st run.
                    msg.what = i--;
                    mTimerHandler.sendMessage(msg);
                    // The sleep holds the single timer thread, so runs follow roughly one second
                    // apart rather than every 200 ms.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        // The first tick comes after one second. The timer is cancelled from the handler once the
        // count reaches zero, by the next send, or when the screen is destroyed.
        mTimer.schedule(task, 1000, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Removing queued messages stops ticks already posted by the timer thread from touching
        // the button after the screen is gone.
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    private void commitClickListener() {
        String phone = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        // Checks run in the order phone, code, password, and only the first empty field is
        // reported; here the phone is tested only for emptiness, not for format.
        if (CommonUtils.isStrEmpty(phone)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_018);
        } else if (CommonUtils.isStrEmpty(code)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_019);
        } else if (CommonUtils.isStrEmpty(password)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_021);
        } else {
            ProgressUtils.showProgressDialog(this);
            // The fields are read again inside getRegisterParams, which trims them the same way as
            // the checks above.
            Map<String, String> params = getRegisterParams();
            HttpRequestUtils.postDataRequest(ApiUrl.RESET_PASSWORD_URL, params, ApiID.API_ID_RESET_PASSWORD, this, mRequestCallBack);
        }
    }

    /**
     * Builds the reset request body from the same three trimmed fields, under the keys phone,
     * password and code.
     */
    private Map<String, String> getRegisterParams() {
        String phone = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        return params;
    }

    /**
     * The handler is created on the UI thread as a field, so handleMessage runs there; the timer
     * task posts to it because views may only be changed from the UI thread.
     */
    private Handler mTimerHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A positive count is shown through the register_015 format and keeps the button
            // disabled, while zero ends the countdown.
            if (msg.what > 0) {
                String text = String.format(getString(R.string.register_015), (msg.what + ""));
                mTvSendCode.setText(text);
                mTvSendCode.setEnabled(false);
            } else {
                mTvSendCode.setEnabled(true);
                mTimer.cancel();
                mTvSendCode.setText(R.string.register_016);
            }
        }
    };

    /**
     * Shared by both requests, and each path dismisses the progress dialog that the click handlers
     * opened.
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {

        @Override
        public void onError(String errorMsg) {
            ToastShowUtils.showErrorMessage(ForgotPasswordActivity.this, errorMsg);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object result, HeadersResponse headersResponse) {
            // The reply type decides the action: a code reply starts the countdown, a reset reply
            // closes the screen, and anything else shows a generic error.
            if (result instanceof SendCodeResponseInfo) {
                ToastShowUtils.showErrorMessage(ForgotPasswordActivity.this, R.string.register_017);
                timerCount();
            } else if (result instanceof ResetPasswordResponseInfo) {
                ToastShowUtils.showErrorMessage(ForgotPasswordActivity.this, R.string.forgot_password_008);
                finish();
            } else {
                ToastShowUtils.showCommonErrorMsg(ForgotPasswordActivity.this);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };

}
