/*
 * Changes the account's phone number after a text-code check. Send-code checks the entered number,
 * posts it, and on a SendCodeResponseInfo starts a 120-step countdown on a Timer thread; a
 * main-thread Handler shows each tick on the button. Commit posts the stored token with the phone
 * and code, and a UserPhoneResponseInfo reply closes the screen. One callback serves both
 * requests, tells replies apart by type, and dismisses the progress dialog in every case.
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
import com.priralor.hospital.doctor.http.factory.SendCodeResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserPhoneResponseInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateUserActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private TextView mTvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user);
    }

    @Override
    protected void resetLayout() {
        //标题
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.update_user_000);

        //返回按钮
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        //手机号
        mEtPhone = findViewById(R.id.et_update_user_phone);

        //验证码
        mEtCode = findViewById(R.id.et_update_user_msg);

        //获取验证码按钮
        mTvSendCode = findViewById(R.id.tv_update_user_send_msg);
        mTvSendCode.setOnClickListener(this);

        //提交按钮
        mTvCommit = findViewById(R.id.tv_update_user_commit);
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
            case R.id.tv_update_user_send_msg:
                sendCodeClickListener();
                break;

            //提交点击事件
            case R.id.tv_update_user_commit:
                commitClickListener();
                break;
        }
    }

    /**
     * Unlike the send-code path, nothing is checked here: an empty phone or code is posted as it
     * is.
     */
    private void commitClickListener(){
        // 输入框获取内容
        String updatePhone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // mIDataSPManager is not declared in this class, so it comes from BaseActivity; its token
        // is sent along with the phone and code.
        String token = mIDataSPManager.getStrToken();

        //弹出等待加载
        ProgressUtils.showProgressDialog(this);

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("phone", updatePhone);
        map.put("code", code);

        // This id marks the phone change; its success reply is expected as
        // UserPhoneResponseInfo.
        HttpRequestUtils.postDataRequest(ApiUrl.USER_PHONE_URL, map, ApiID.API_ID_USER_PHONE,this,mRequestCallBack);
    }

    /**
     * 获取验证码
     */
    private void sendCodeClickListener() {

        //获取输入的手机号
        String updatePhone = mEtPhone.getText().toString().trim();
        // Only a number accepted by CommonUtils.isPhoneNumber is posted; otherwise a toast is
        // shown and no dialog opens.
        if (CommonUtils.isPhoneNumber(updatePhone)) {
            //弹出等待加载
            ProgressUtils.showProgressDialog(this);

            //请求发送验证码
            Map<String, String> params = new HashMap<>();
            params.put("phone", updatePhone);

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

            // A positive count is shown through the register_015 format with the button disabled.
            // At zero the button is enabled again and the timer is cancelled. Created on the main
            // thread, this Handler lets the Timer thread's ticks update views safely.
            if (msg.what > 0) {
                String str = String.format(getString(R.string.register_015),"" + msg.what);
                mTvSendCode.setText(str);
                mTvSendCode.setEnabled(false);
            } else {
                mTvSendCode.setEnabled(true);
                mTimer.cancel();
                mTvSendCode.setText(R.string.register_016);
            }
        }
    };

    private Timer mTimer;
    /**
     * Cancels any earlier countdown so that a repeated code reply restarts at 120 instead of
     * running two timers.
     */
    private void timerCount() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            // Sent and then decremented, so messages carry 120 down to 0.
            int count = 120;

            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = count--;
                    mTimerHandler.sendMessage(message);
                    // The sleep holds the Timer's only thread, so the ticks come about one second
                    // apart even though the period is 200 ms.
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
        // Stops the timer and clears queued ticks so nothing updates the button after the activity
        // is destroyed.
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
            ToastShowUtils.showErrorMessage(UpdateUserActivity.this, msg);
            //隐藏等待加载
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse responseHeaders) {

            // A code reply starts the countdown, a phone-change reply finishes the screen, and any
            // other object shows the generic error.
            if (response instanceof SendCodeResponseInfo) {
                ToastShowUtils.showErrorMessage(UpdateUserActivity.this, R.string.register_017);
                timerCount();
            } else if (response instanceof UserPhoneResponseInfo) {
                ToastShowUtils.showErrorMessage(UpdateUserActivity.this, R.string.update_user_007);
                finish();
            } else {
                ToastShowUtils.showCommonErrorMsg(UpdateUserActivity.this);
            }

            //隐藏等待加载
            ProgressUtils.dismissProgressDialog();
        }
    };

}
