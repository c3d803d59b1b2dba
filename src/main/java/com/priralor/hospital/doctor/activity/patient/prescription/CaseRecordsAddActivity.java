/*
 * Form that adds a new case record for one patient. The title and content are trimmed and checked
 * for emptiness, then posted along with the stored token and the patient id taken from the intent.
 * If the response has the expected type, the screen shows the case_records_007 message and closes.
 * Otherwise, or on a request error, a message is shown and the screen stays open with its input
 * intact, so the user can submit again.
 */
package com.priralor.hospital.doctor.activity.patient.prescription;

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
import com.priralor.hospital.doctor.http.factory.UserCaseAddResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加新病例
 */
public class CaseRecordsAddActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;

    private EditText mEtTitle;
    private EditText mEtContent;

    private TextView mTvCommit;

    // String相关
    private String mStrPatientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_records_add);
    }

    @Override
    protected void resetLayout() {
        mStrPatientId = getIntent().getStringExtra("patientId");

        // 标题相关
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.case_records_002);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mEtTitle = findViewById(R.id.et_case_records_add_title);
        mEtContent = findViewById(R.id.et_case_records_add_content);

        mTvCommit = findViewById(R.id.tv_case_records_add_commit);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;

            case R.id.tv_case_records_add_commit:// 提交按钮
                commitClickListener();
                break;
        }
    }

    /**
     * 提交按钮点击事件监听
     */
    private void commitClickListener() {
        // 病例标题
        String strTitle = mEtTitle.getText().toString().trim();
        // The title is checked first, so if both fields are blank only the title hint appears. The
        // trim runs before the check, so input made only of spaces arrives here as an empty
        // string.
        if (CommonUtils.isStrEmpty(strTitle)) {
            ToastShowUtils.showErrorMessage(this, R.string.case_add_title_hint);
            return;
        }

        // 病例内容
        String strContent = mEtContent.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strContent)) {
            ToastShowUtils.showErrorMessage(this, R.string.case_add_content_hint);
            return;
        }

        // The dialog is shown only after both checks pass, so a failed check never leaves a dialog
        // open.
        ProgressUtils.showProgressDialog(this);

        // 服务器参数相关
        String strToken = mIDataSPManager.getStrToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", strToken);
        params.put("case_title", strTitle);
        params.put("content", strContent);
        // patient_id comes from the patientId extra set by CaseRecordsActivity and is put into the
        // map as-is, even when it is null.
        params.put("patient_id", mStrPatientId);

        HttpRequestUtils.postDataRequest(ApiUrl.CASE_ADD_URL, params, ApiID.API_ID_CASE_ADD, this, mRequestCallBack);
    }

    /**
     * 服务器请求返回结果回调监听
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String strMessage) {
            ToastShowUtils.showErrorMessage(CaseRecordsAddActivity.this, strMessage);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse headersResponse) {

            // Only the response type is checked, not its contents, before the screen closes.
            if (response instanceof UserCaseAddResponseInfo) {
                ToastShowUtils.showErrorMessage(CaseRecordsAddActivity.this, R.string.case_records_007);
                finish();
            } else {
                ToastShowUtils.showCommonErrorMsg(CaseRecordsAddActivity.this);
            }

            // Runs on both branches; on success it runs after finish(), which only schedules the
            // close, so the dialog is still dismissed.
            ProgressUtils.dismissProgressDialog();
        }
    };
}
