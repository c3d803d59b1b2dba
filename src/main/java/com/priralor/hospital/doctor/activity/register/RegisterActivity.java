/*
 * Registers a new user account, in three stages that share one response callback. The screen first
 * fetches the province list, which feeds the city picker. The user then requests an SMS code, and
 * a successful send starts a 120-second countdown. A Timer thread posts the countdown values to
 * mTimerHandler, which updates the send button on the UI thread. Submitting validates the phone,
 * code and password fields and then posts the form. mRequestCallBack tells the results apart by
 * response type, and a successful registration closes the screen.
 */
package com.priralor.hospital.doctor.activity.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.SupportDisplay;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.register.info.CityInfo;
import com.priralor.hospital.doctor.activity.register.info.DistrictInfo;
import com.priralor.hospital.doctor.activity.register.info.ProvinceInfo;
import com.priralor.hospital.doctor.city.CityDialogUtils;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.CitiesResponseInfo;
import com.priralor.hospital.doctor.http.factory.RegisterResponseInfo;
import com.priralor.hospital.doctor.http.factory.SendCodeResponseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新用户注册界面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CityDialogUtils.OnCitySelectedListener {

    private ImageView mIvBack;
    private TextView mTvTitle, mTvCity, mTvCommit, mTvSendMessage;
    private EditText mEtPhone, mEtMessage, mEtSetPassword, mEtPasswordAgain;
    private EditText mEtNickname, mEtUserName, mEtMail, mEtAddress;
    private RadioButton mRbSexMale, mRbSexFemale;
    private RadioGroup mRgSex;
    private RelativeLayout mRlCityBg;
    /**
     * These defaults are sent if the user never touches the controls. Sex starts as "0", the same
     * code chosen for the male button. The region ids stay "" until a city is picked.
     */
    private String mStrSex = "0", mStrProvinceId = "", mStrCityId = "", mStrAreaId = "";
    private CityDialogUtils mCityDialogUtils;
    private List<ProvinceInfo> mProvinceList;
    private Timer mTimer;                                                               // 发送短信定时
    /**
     * Created on the thread that builds the activity, so messages sent from the Timer thread are
     * handled there, where the views can be touched.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the seconds left. While it is positive, the button shows the count
            // and stays disabled. At 0 the button is re-enabled and the timer stops, which ends
            // the countdown.
            if (msg.what > 0) {
                String strGetMessage = String.format(getString(R.string.register_015), msg.what + "");
                mTvSendMessage.setText(strGetMessage);
                mTvSendMessage.setEnabled(false);
            } else {
                mTvSendMessage.setEnabled(true);
                mTimer.cancel();
                mTvSendMessage.setText(R.string.register_016);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void resetLayout() {
        mCityDialogUtils = new CityDialogUtils();
        RelativeLayout mRlBackground = findViewById(R.id.rl_register_background);
        SupportDisplay.resetAllChildViewParam(mRlBackground);
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.register_000);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mEtPhone = findViewById(R.id.et_register_phone);
        mEtMessage = findViewById(R.id.et_register_msg);
        mTvSendMessage = findViewById(R.id.tv_register_send_msg);
        mTvSendMessage.setOnClickListener(this);
        mEtSetPassword = findViewById(R.id.et_register_set_password);
        mEtPasswordAgain = findViewById(R.id.et_register_password_again);
        mEtNickname = findViewById(R.id.et_register_nickname);
        mEtUserName = findViewById(R.id.et_register_user_name);
        mEtMail = findViewById(R.id.et_register_mail);
        mRgSex = findViewById(R.id.rg_register_sex_group);
        mRgSex.setOnCheckedChangeListener(this);
        mRbSexMale = findViewById(R.id.rb_register_sex_male);
        mRbSexFemale = findViewById(R.id.rb_register_sex_female);
        mRlCityBg = findViewById(R.id.rl_register_city_bg);
        mRlCityBg.setOnClickListener(this);
        mEtAddress = findViewById(R.id.et_register_address);
        mTvCommit = findViewById(R.id.tv_register_commit);
        mTvCommit.setOnClickListener(this);
        mTvCity = findViewById(R.id.tv_register_city);
        // The province list is requested once when the layout is set up. The city picker cannot
        // open until that response arrives.
        cityRequest();
    }

    /**
     * 请求 城市信息列表
     */
    private void cityRequest() {
        ProgressUtils.showProgressDialog(this);
        // The city list request sends no parameters.
        HttpRequestUtils.postDataRequest(ApiUrl.GET_CITY_URL, null, ApiID.API_ID_GET_CITY, this, mRequestCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_register_send_msg:
                sendClickListener();
                break;
            case R.id.tv_register_commit:
                commitClickListener();
                break;
            case R.id.rl_register_city_bg:
                cityClickListener();
                break;
        }
    }

    private void cityClickListener() {
        // The list stays null until the cities response stores it, e.g. when that request failed.
        // Until then a tap does nothing.
        if (null != mProvinceList) {
            mCityDialogUtils.setCityChooseListener(this);
            mCityDialogUtils.showCityDialog(this, mProvinceList);
        }
    }


    @Override
    public void onCitySelected(ProvinceInfo provinceInfo, CityInfo cityInfo, DistrictInfo districtInfo) {
        // The three ids are kept for getRegisterParams. Only the label is built below.
        mStrProvinceId = provinceInfo.getmStrProvinceId();
        mStrCityId = cityInfo.getmStrCityId();
        mStrAreaId = districtInfo.getmStrDistrictId();
        StringBuffer mStrBufCityContent = new StringBuffer();
        mStrBufCityContent.append(provinceInfo.getmStrProvinceName());
        // An id of "0" leaves that level's name out of the label. For example, province "P", city
        // id "5" named "C" and district id "0" give "P  C". Parts are joined with two spaces.
        if (!CommonUtils.isEqual(mStrCityId, "0")) {
            mStrBufCityContent.append("  ");
            mStrBufCityContent.append(cityInfo.getmStrCityName());
        }
        if (!CommonUtils.isEqual(mStrAreaId, "0")) {
            mStrBufCityContent.append("  ");
            mStrBufCityContent.append(districtInfo.getmStrDistrictName());
        }
        mTvCity.setText(mStrBufCityContent);
    }

    @Override
    public void onCheckedChanged(RadioGroup mRgSexGroup, int checkedId) {
        // Ids are compared to the two buttons. Any other id leaves mStrSex as it was.
        if (checkedId == mRbSexMale.getId()) {
            mStrSex = "0";
        } else if (checkedId == mRbSexFemale.getId()) {
            mStrSex = "1";
        }
    }

    /**
     * 点击发送短信
     */
    private void sendClickListener() {
        String strPhoneNum = mEtPhone.getText().toString().trim();
        // An invalid number shows register_014 and sends nothing. The countdown starts only after
        // the send-code response succeeds, not here.
        if (CommonUtils.isPhoneNumber(strPhoneNum)) {
            ProgressUtils.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            map.put("phone", strPhoneNum);
            HttpRequestUtils.postDataRequest(ApiUrl.SEND_CODE_URL, map, ApiID.API_ID_SEND_CODE, this, mRequestCallBack);
        } else {
            ToastShowUtils.showErrorMessage(this, R.string.register_014);
        }
    }

    /**
     * 定时器 短信倒计时
     */
    private void timerCount() {
        // Cancelling an earlier timer means a new send restarts the count at 120 instead of
        // running two tasks at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            // Each run sends the current value and then lowers it, so the messages carry 120, 119,
            // … down to 0. The handler stops the timer at 0.
            int secondsLeft = 120;

            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = secondsLeft--;
                    mTimerHandler.sendMessage(message);
                    // The timer thread runs its tasks one at a time. The one-second sleep
                    // therefore holds the next run back, even though the period is 200 ms, so the
                    // count falls about once a second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        // The first tick comes after a one-second delay.
        mTimer.schedule(task, 1000, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Clearing queued messages stops the handler from updating views after the activity is
        // gone.
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 新用户注册
     */
    private void commitClickListener() {
        String mStrPhone = mEtPhone.getText().toString().trim();
        String mStrPassword = mEtSetPassword.getText().toString().trim();
        String mStrPasswordAgain = mEtPasswordAgain.getText().toString().trim();
        String mStrMessage = mEtMessage.getText().toString().trim();
        String mStrNickName = mEtNickname.getText().toString().trim();
        String mStrMail = mEtMail.getText().toString().trim();
        String mStrUserName = mEtUserName.getText().toString().trim();
        // Checks run in order and only the first failure is shown: phone, SMS code, password, then
        // whether both password entries match exactly after trimming.
        if (CommonUtils.isStrEmpty(mStrPhone)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_018);
        } else if (CommonUtils.isStrEmpty(mStrMessage)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_019);
        } else if (CommonUtils.isStrEmpty(mStrPassword)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_021);
        } else if (!CommonUtils.isEqual(mStrPassword, mStrPasswordAgain)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_022);
        } else {
            ProgressUtils.showProgressDialog(this);
            // getRegisterParams reads the fields again instead of reusing the values read above.
            Map<String, String> map = getRegisterParams();
            HttpRequestUtils.postDataRequest(ApiUrl.REGISTER_URL, map, ApiID.API_ID_REGISTER, this, mRequestCallBack);
        }
    }

    /**
     * 获取注册参数
     *
     * @return 注册参数
     */
    private Map<String, String> getRegisterParams() {
        String mStrPhone = mEtPhone.getText().toString().trim();
        String mStrPassword = mEtSetPassword.getText().toString().trim();
        String mStrAreaAddress = mEtAddress.getText().toString().trim();
        String mStrNickName = mEtNickname.getText().toString().trim();
        String mStrUserName = mEtUserName.getText().toString().trim();
        String mStrMessage = mEtMessage.getText().toString().trim();
        String mStrMail = mEtMail.getText().toString().trim();
        Map<String, String> mapRegister = new HashMap<>();
        mapRegister.put("phone", mStrPhone);
        mapRegister.put("name", mStrNickName);
        mapRegister.put("user_name", mStrUserName);
        mapRegister.put("sex", mStrSex);
        mapRegister.put("password", mStrPassword);
        mapRegister.put("email", mStrMail);
        mapRegister.put("province_id", mStrProvinceId);
        mapRegister.put("city_id", mStrCityId);
        mapRegister.put("area_id", mStrAreaId);
        mapRegister.put("address", mStrAreaAddress);
        mapRegister.put("code", mStrMessage);
        // Both values are fixed for every registration from this screen.
        mapRegister.put("role_id", "3");
        mapRegister.put("is_be_search", "1");
        return mapRegister;
    }

    /**
     * 请求 返回回调监听者
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String errMsg) {
            ToastShowUtils.showErrorMessage(RegisterActivity.this, errMsg);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object o, HeadersResponse headersResponse) {
            // The result type picks the stage. A sent code starts the countdown, a city list is
            // stored for the picker, and a registration shows register_024 and closes the screen.
            // Any other object shows the common error.
            if (o instanceof SendCodeResponseInfo) {
                ToastShowUtils.showErrorMessage(RegisterActivity.this, R.string.register_017);
                timerCount();
            }else if (o instanceof CitiesResponseInfo) {
                CitiesResponseInfo mCitiesResponseInfo = (CitiesResponseInfo) o;
                mProvinceList = mCitiesResponseInfo.getmProvinceList();
            }else if (o instanceof RegisterResponseInfo) {
                ToastShowUtils.showErrorMessage(RegisterActivity.this, R.string.register_024);
                finish();
            } else {
                ToastShowUtils.showCommonErrorMsg(RegisterActivity.this);
            }
            // The dialog closes after every response, including the city list requested in
            // resetLayout.
            ProgressUtils.dismissProgressDialog();
        }
    };
}
