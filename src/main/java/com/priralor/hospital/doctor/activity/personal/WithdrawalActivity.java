/*
 * Lets the user request a withdrawal of the amount passed in the launching intent's "money" extra,
 * paid to a name and account typed into two fields. resetLayout binds the views and shows the
 * amount, onClick routes the back and submit taps, withdrawalClickListener checks the input, and
 * requestServer posts it with the stored token. The same money string is both shown and sent, and
 * this screen never edits it. A progress dialog covers the request, and either callback dismisses
 * it; a successful reply returns RESULT_OK and closes the screen.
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
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.WithdrawalResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvMoney;
    /**
     * Amount string read from the intent extra, which is null when the extra is absent; it is
     * displayed and posted unchanged.
     */
    private String money;
    private EditText mEtName;
    private EditText mEtAccount;
    private TextView mTvWithdrawal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.withdrawal_000);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        money = getIntent().getStringExtra("money");
        mTvMoney = findViewById(R.id.tv_withdrawal_money);
        mTvMoney.setText(getString(R.string.score_money_015, money));
        mEtName = findViewById(R.id.et_withdrawal_name);
        mEtAccount = findViewById(R.id.et_withdrawal_account);
        mTvWithdrawal = findViewById(R.id.tv_withdrawal_save);
        mTvWithdrawal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_withdrawal_save:
                withdrawalClickListener();
                break;
        }
    }

    /**
     * The checks run in the order name, account, amount, and the first failure shows its own error
     * toast and returns, so one tap shows at most one message and nothing is sent. Input is
     * trimmed first, so a field of only spaces counts as empty.
     */
    private void withdrawalClickListener() {
        String strName = mEtName.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strName)) {
            ToastShowUtils.showErrorMessage(this, R.string.withdrawal_010);
            return;
        }
        String strAccount = mEtAccount.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strAccount)) {
            ToastShowUtils.showErrorMessage(this, R.string.withdrawal_011);
            return;
        }

        // Rejects an amount whose converted value is zero or negative, for example "0" or "-5".
        if (CommonUtils.convertFloat(money) <= 0) {
            ToastShowUtils.showErrorMessage(this, R.string.withdrawal_012);
            return;
        }

        requestServer(strName, strAccount);
    }

    private void requestServer(String strName, String strAccount) {
        String strToken = mIDataSPManager.getStrToken();
        // The dialog is shown before the post so that both callback paths can dismiss it.
        ProgressUtils.showProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("token", strToken);
        map.put("withdraw_cash", money);
        map.put("ali_realname", strName);
        map.put("ali_account", strAccount);
        // The id is passed through to the request helper unchanged; keep it as it is when changing
        // this call.
        HttpRequestUtils.postDataRequest(ApiUrl.WITHDRAW_APPLY_URL, map, ApiID.API_ID_WITHDRAW_APPLY, this,
                mRequestCallBack);
    }

    /**
     * Handles the reply to the post. Only a response of type WithdrawalResponseInfo counts as
     * success; any other object gets the common error toast and leaves the screen open for another
     * try.
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String error) {
            ToastShowUtils.showErrorMessage(WithdrawalActivity.this, R.string.withdrawal_014);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse headersResponse) {
            if (response instanceof WithdrawalResponseInfo) {
                ToastShowUtils.showErrorMessage(WithdrawalActivity.this, R.string.withdrawal_013);
                // RESULT_OK tells the launching screen that a withdrawal was applied before this
                // one finishes.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastShowUtils.showCommonErrorMsg(WithdrawalActivity.this);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };

}
