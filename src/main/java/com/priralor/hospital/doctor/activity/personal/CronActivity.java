/*
 * Shows the user's point balance from the "scoreMoneyInfo" intent extra and the exchange amount
 * derived from it, and collects a coin address. On save it posts the stored token, the whole point
 * total and the address to the exchange-apply endpoint. A CronResponseInfo reply closes the screen
 * with RESULT_OK. Any other reply, or a transport error, shows a toast and keeps the screen open.
 * A progress dialog covers the request and is dismissed on every callback path.
 */
package com.priralor.hospital.doctor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.personal.info.ScoreMoneyInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.CronResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for applying to exchange the user's whole point balance; the ScoreMoneyInfo passed in
 * the intent drives both the display and the request.
 * @describe 申请兑换界面
 */
public class CronActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;

    private TextView mTvTitle;
    private TextView mTvPoint;
    private TextView mTvCron;
    private EditText mEtCronAddress;
    private TextView mTvCronSave;
    /**
     * Set once from the intent in resetLayout and read again on save; it stays null when the extra
     * is missing, and both places check for that.
     */
    private ScoreMoneyInfo scoreMoneyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cron);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.score_money_030);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mTvPoint = findViewById(R.id.tv_cron_point);
        mTvCron = findViewById(R.id.tv_cron_cron);
        mEtCronAddress = findViewById(R.id.et_cron_address);
        mTvCronSave = findViewById(R.id.tv_cron_save);
        mTvCronSave.setOnClickListener(this);
        // A missing extra gives null here, which leaves the point and exchange views unfilled.
        scoreMoneyInfo = (ScoreMoneyInfo) getIntent().getSerializableExtra("scoreMoneyInfo");

        if (null != scoreMoneyInfo) {
            mTvPoint.setText(getString(R.string.score_money_025, scoreMoneyInfo.getmTotalPoint()));
            // The displayed string is parsed to a float only to compute the exchange amount, while
            // the label above shows the original text.
            float points = CommonUtils.convertFloat(scoreMoneyInfo.getmTotalPoint());
            // Exchange amount is points times the write-off rate, e.g. "100" points at a rate of
            // 0.5 gives 50.0.
            float cron = points * scoreMoneyInfo.getmWriteOffRate();
            // String concatenation uses Float's default text form, so 50.0 is shown as "50.0"
            // without rounding or formatting.
            mTvCron.setText(this.getString(R.string.score_money_027,"" + cron));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_cron_save:
                saveClickListener();
                break;
            default:
                break;
        }
    }

    /**
     * A request goes out only when the info exists and its total parses above zero. A null info,
     * or a total of zero or below, shows score_money_031 instead.
     */
    private void saveClickListener() {
        if (null != scoreMoneyInfo) {
            String totalPoint = scoreMoneyInfo.getmTotalPoint();
            float points = CommonUtils.convertFloat(totalPoint);
            if (points > 0) {
                // The original total string is sent, not the parsed float, so the server gets the
                // value exactly as received in the intent.
                requestServer(totalPoint);
            } else {
                ToastShowUtils.showErrorMessage(this, R.string.score_money_031);
            }
        } else {
            ToastShowUtils.showErrorMessage(this, R.string.score_money_031);
        }
    }

    private void requestServer(String totalPoint) {
        // The address is trimmed, and an empty address is still sent as an empty string.
        String address = mEtCronAddress.getText().toString().trim();
        String strToken = mIDataSPManager.getStrToken();

        // Shown before posting; both callback methods dismiss it.
        ProgressUtils.showProgressDialog(this);

        Map<String, String> params = new HashMap<>();
        params.put("token", strToken);
        params.put("writeOffPoints", totalPoint);
        params.put("coinAddress", address);

        HttpRequestUtils.postDataRequest(ApiUrl.CORN_APPLY_URL, params, ApiID.API_ID_CORN_APPLY, this, mRequestCallBack);
    }

    /**
     * onError shows the fixed message score_money_023 rather than the error text handed to it.
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String error) {
            ToastShowUtils.showErrorMessage(CronActivity.this, R.string.score_money_023);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object object, HeadersResponse responseHeaders) {
            // Success is judged only by the response type; any other object shows the generic
            // error toast.
            if (object instanceof CronResponseInfo) {

                ToastShowUtils.showErrorMessage(CronActivity.this, R.string.score_money_022);
                // Tells the launching activity that the exchange was submitted before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastShowUtils.showCommonErrorMsg(CronActivity.this);
            }
            // Runs on both branches, including after finish() on success.
            ProgressUtils.dismissProgressDialog();
        }
    };
}
