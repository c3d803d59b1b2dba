/*
 * Shows the user's points total and opens the points history, exchange and withdrawal screens.
 * resetLayout binds the views and requests the points data with the stored token. The callback
 * keeps the returned ScoreMoneyInfo in a field and shows its total. The entry points pass that
 * object, or only its total money, to the next screen. The exchange and withdrawal screens are
 * started for result with code 9999, and a RESULT_OK from either reloads the data.
 */
package com.priralor.hospital.doctor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.personal.info.ScoreMoneyInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.ScoreMoneyResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends BaseActivity implements View.OnClickListener{

    private TextView              mTvTitle;
    private ImageView             mIvBack;
    private TextView              mTvScore;
    private LinearLayout          mLlScore;
    private TextView              mTvExchange;
    private TextView              mTvWithdrawal;
    /**
     * Null until the first reply arrives, and replaced by each later reply, even when that reply
     * holds null.
     */
    private ScoreMoneyInfo scoreMoneyInfo; // 综合数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
    }

    @Override
    protected void resetLayout() {

        //标题
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.score_money_000);

        //返回按钮
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        //我的积分
        mTvScore = findViewById(R.id.tv_score);
        mLlScore = findViewById(R.id.ll_wallet_my_bg);
        mLlScore.setOnClickListener(this);

        //兑换
        mTvExchange = findViewById(R.id.tv_wallet_exchange);
        mTvExchange.setOnClickListener(this);

        //提现
        mTvWithdrawal = findViewById(R.id.tv_wallet_withdrawal);
        mTvWithdrawal.setOnClickListener(this);

        // Loading starts as soon as the views are bound, and the dialog stays up until the
        // callback runs.
        requestServer();
    }

    /**
     * 查看积分
     */
    private void requestServer() {

        String token = mIDataSPManager.getStrToken();
        //弹出等待加载
        ProgressUtils.showProgressDialog(this);
        Map<String,String> params = new HashMap<>();
        params.put("token", token);

        // This request must come back as ScoreMoneyResponseInfo for the data to be stored.
        HttpRequestUtils.postDataRequest(ApiUrl.WITHDRAW_INIT_URL, params, ApiID.API_ID_WITHDRAW_INIT, this, mRequestCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //返回点击事件
            case R.id.iv_common_back:
                finish();
                break;

            //我的积分点击事件
            case R.id.ll_wallet_my_bg:
                scoreClickListener();
                break;

            //兑换点击事件
            case R.id.tv_wallet_exchange:
                exchangeClickListener();
                break;

            //提现点击事件
            case R.id.tv_wallet_withdrawal:
                withdrawalClickListener();
                break;
        }
    }

    /**
     * 我的积分点击事件
     */
    private void scoreClickListener() {
        // 携带数据，跳转积分记录页面
        Intent intent = new Intent(this, ScoreActivity.class);
        // Passed even while still null; ScoreActivity then shows the tabs but no list.
        intent.putExtra("scoreMoneyInfo",scoreMoneyInfo);
        baseStartActivity(intent);
    }

    /**
     * 兑换点击事件
     */
    private void exchangeClickListener() {
        // 携带数据，跳转兑换页面
        Intent intent = new Intent(this, CronActivity.class);
        // Also passed without a null check; this screen and withdrawal both use request code 9999,
        // so a RESULT_OK from either one triggers a reload.
        intent.putExtra("scoreMoneyInfo",scoreMoneyInfo);
        baseStartActivityForResult(intent, 9999);
    }

    /**
     * 提现点击事件
     */
    private void withdrawalClickListener() {
        // 数据未加载时不跳转
        if (scoreMoneyInfo == null) {
            return;
        }
        // 携带金额，跳转提现页面
        Intent intent = new Intent(this, WithdrawalActivity.class);
        // Only the total money is handed over, not the whole object.
        intent.putExtra("money",scoreMoneyInfo.getmTotalMoney());
        baseStartActivityForResult(intent, 9999);
    }
    /**
     * 通用请求回调
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {

        @Override
        public void onError(String msg) {
            ToastShowUtils.showErrorMessage(WalletActivity.this, msg);
            //隐藏等待加载
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse responseHeaders) {

            if (response instanceof ScoreMoneyResponseInfo) {
                ScoreMoneyResponseInfo scoreMoneyResponseInfo = (ScoreMoneyResponseInfo) response;
                // Assigned before the null check, so a reply without data clears the field and
                // blocks withdrawal, while the score text keeps its old value.
                scoreMoneyInfo = scoreMoneyResponseInfo.getmScoreMoneyInfo();

                if (scoreMoneyInfo != null) {
                    //设置数据
                    mTvScore.setText(scoreMoneyInfo.getmTotalPoint());
                }
            } else {
                ToastShowUtils.showCommonErrorMsg(WalletActivity.this);
            }

            //隐藏等待加载
            ProgressUtils.dismissProgressDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // This code is shared by the exchange and withdrawal screens; any other result code
            // leaves the current data in place.
            case 9999:
                if (resultCode == RESULT_OK) {
                    requestServer();
                }
                break;
        }
    }
}
