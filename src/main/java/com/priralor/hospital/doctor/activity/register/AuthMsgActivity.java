/*
 * Collects a doctor's identity and practice details, then either posts them to the auth endpoint
 * or passes them on to AuthCardActivity, depending on the "authFlag" intent extra. With flag 1 the
 * page prefills from the server's stored auth data, takes hospital and department from picker
 * activities via onActivityResult, and the commit button submits. With any other flag the hospital
 * is typed as free text, and the next button packs the fields into a RegisterInfo for the card
 * step. Hospital, department and title IDs live in fields set by the pickers, the title dialog and
 * the server callback, and are checked before leaving the page. One shared request callback
 * handles every response by its runtime type.
 */
package com.priralor.hospital.doctor.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.Constant;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.activity.register.info.AuthMessageInfo;
import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;
import com.priralor.hospital.doctor.activity.register.info.RegisterInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.AuthMessageResponseInfo;
import com.priralor.hospital.doctor.http.factory.AuthResponseInfo;
import com.priralor.hospital.doctor.http.factory.DoctorTitleResponseInfo;
import com.priralor.hospital.doctor.utils.DialogShowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 医生认证信息
 */
public class AuthMsgActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtName;
    private EditText mEtCard;
    private EditText mEtHospital;
    private LinearLayout mLlHospitalArrBg;
    private TextView mTvHospitalTitle;
    private LinearLayout mLlHospitalBg;
    private TextView mTvOffices;
    private TextView mTvOfficesTitle;
    private LinearLayout mLlOfficesBg;
    private TextView mTvDoctorTitle;
    private LinearLayout mLlDoctorTitleBg;
    private EditText mEtMajor;
    private EditText mEtGoodAt;
    private EditText mEtIntroduce;
    private TextView mTvCommit;
    private LinearLayout mLlAuthMsgTitleBg;

    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvRightBtn;

    /**
     * Cached title options shown in the selection dialog. Each title response replaces this list,
     * and while it is empty a title click fetches it from the server instead of opening the
     * dialog.
     */
    private ArrayList<HospitalInfo> mDoctorTitleList;
    /**
     * Null until a hospital is chosen in AuthHospitalActivity. In mode 1 the department picker
     * refuses to open while this is null.
     */
    private String mStrHospitalId = null;
    private String mStrHospitalName = null;
    /**
     * Set by a dialog item click or by refreshView from the server's auth data. Submission in mode
     * 1 is blocked while it is empty.
     */
    private String mStrDoctorTitleId = null;

    private DialogShowUtils mDialogUtils;

    /**
     * Set only by the department picker's result. It is sent as department_id or stored in
     * RegisterInfo.
     */
    private String mStrOfficesId = null;

    /**
     * Read from the "authFlag" extra with a default of 0. Only the value 1 selects the
     * server-backed mode; every other value, including a missing extra, takes the registration
     * branch.
     */
    private int mPageAuthFlag;// 页面根据flag的不同，进行不同的显示

    /**
     * Request codes passed to baseStartActivityForResult and matched in onActivityResult to tell
     * the two picker results apart, so they must differ from each other.
     */
    private final int FLAG_HOSPITAL_PAGE = 10001;// 转接医院页面
    private final int FLAG_OFFICES_PAGE = 10002;// 转接科室页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth_msg);
    }

    /** 重新布局 **/
    @Override
    protected void resetLayout() {
        // 清除账户目录
        CommonUtils.deleteDir(Constant.ACCOUNT_DIR);

        mDialogUtils = DialogShowUtils.getInstance();
        mTvTitle = findViewById(R.id.tv_common_title);
        mIvBack = findViewById(R.id.iv_common_back);
        mTvRightBtn = findViewById(R.id.tv_common_right_text);
        mIvBack.setOnClickListener(this);
        mTvRightBtn.setVisibility(View.GONE);
        mTvRightBtn.setOnClickListener(this);

        mEtName = findViewById(R.id.et_register_msg_name);
        mEtCard = findViewById(R.id.et_register_msg_card);
        mEtHospital = findViewById(R.id.et_register_msg_hospital);
        mLlHospitalArrBg = findViewById(R.id.ll_register_msg_hospital_arr);
        mTvHospitalTitle = findViewById(R.id.tv_register_msg_hospital_title);
        mLlHospitalBg = findViewById(R.id.ll_register_msg_hospital_bg);
        mLlHospitalBg.setOnClickListener(this);
        mTvOffices = findViewById(R.id.tv_register_msg_offices);
        mTvOfficesTitle = findViewById(R.id.tv_register_msg_offices_title);
        mLlOfficesBg = findViewById(R.id.ll_register_msg_offices_bg);
        mLlOfficesBg.setOnClickListener(this);
        mTvDoctorTitle = findViewById(R.id.tv_register_msg_doctor_title);
        mLlDoctorTitleBg = findViewById(R.id.ll_register_msg_doctor_title_bg);
        mLlDoctorTitleBg.setOnClickListener(this);
        mLlAuthMsgTitleBg = findViewById(R.id.ll_auth_msg_title_bg);

        mEtMajor = findViewById(R.id.et_register_msg_major);
        mEtGoodAt = findViewById(R.id.et_register_msg_good_at);
        mEtIntroduce = findViewById(R.id.et_register_msg_introduce);
        mTvCommit = findViewById(R.id.tv_register_msg_commit);
        mTvCommit.setOnClickListener(this);

        mDoctorTitleList = new ArrayList<>();

        mPageAuthFlag = getIntent().getIntExtra("authFlag", 0);
        // Mode 1: the hospital text box is disabled and its arrow shown, so the hospital can only
        // come from the picker. The stored auth data is requested to prefill the form.
        if (mPageAuthFlag == 1) {
            mTvTitle.setText(R.string.register_msg_036);
            mEtHospital.setHint(R.string.register_msg_033);
            mEtHospital.setEnabled(false);
            mTvHospitalTitle.setText(R.string.register_msg_032);
            mLlHospitalArrBg.setVisibility(View.VISIBLE);

            mTvOffices.setHint(R.string.register_msg_035);
            mTvOfficesTitle.setText(R.string.register_msg_034);
            mTvRightBtn.setVisibility(View.GONE);
            mLlAuthMsgTitleBg.setVisibility(View.GONE);
            mTvCommit.setVisibility(View.VISIBLE);
            mTvCommit.setText(R.string.register_029);

            requestAuthMsg();
        } else {
            mTvTitle.setText(R.string.register_msg_000);
            mEtHospital.setHint(R.string.register_msg_009);
            mEtHospital.setEnabled(true);
            mLlHospitalArrBg.setVisibility(View.INVISIBLE);
            mTvHospitalTitle.setText(R.string.register_msg_008);

            mTvOffices.setHint(R.string.register_msg_011);
            mTvOfficesTitle.setText(R.string.register_msg_010);
            mTvRightBtn.setVisibility(View.GONE);
            mLlAuthMsgTitleBg.setVisibility(View.VISIBLE);
            mTvCommit.setVisibility(View.VISIBLE);
            mTvCommit.setText(R.string.common_title_next);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_common_right_text:
                nextClickListener();
                break;
            case R.id.tv_register_msg_commit:
                // The same button submits directly in mode 1 and moves on to the card page
                // otherwise, matching the label set in resetLayout.
                if (mPageAuthFlag == 1) {
                    commitTitleClickListener();
                } else {
                    nextClickListener();
                }
                break;
            case R.id.ll_register_msg_hospital_bg:
                // The hospital row only opens the picker in mode 1; in the other mode the hospital
                // comes from the text field.
                if (mPageAuthFlag == 1) {
                    hospitalClickListener();
                }
                break;
            case R.id.ll_register_msg_offices_bg:
                officesClickListener();
                break;
            case R.id.ll_register_msg_doctor_title_bg:
                doctorTitleClickListener();
                break;
        }
    }

    /**
     * Validates in a fixed order: name, ID card, hospital ID, department ID, title ID. The first
     * failure shows its toast and returns before the progress dialog appears. Major, introduction
     * and good-at text are optional here and are sent even when empty.
     */
    private void commitTitleClickListener() {
        String strName = mEtName.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strName)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_022);
            return;
        }

        String strCard = mEtCard.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strCard)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_023);
            return;
        }

        String strMajor = mEtMajor.getText().toString().trim();
        String strIntroduce = mEtIntroduce.getText().toString().trim();
        if (CommonUtils.isStrEmpty(mStrHospitalId)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_024);
            return;
        }

        if (CommonUtils.isStrEmpty(mStrOfficesId)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_025);
            return;
        }

        if (CommonUtils.isStrEmpty(mStrDoctorTitleId)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_026);
            return;
        }

        String strGoodAt = mEtGoodAt.getText().toString().trim();

        // Dismissed by the shared callback in both onError and onResponse.
        ProgressUtils.showProgressDialog(this);
        String strToken = mIDataSPManager.getStrToken();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", strToken);
        paramsMap.put("name", strName);
        paramsMap.put("idcard", strCard);
        if (mPageAuthFlag == 1) {
            paramsMap.put("hospital_id", mStrHospitalId);
        }
        paramsMap.put("department_id", mStrOfficesId);
        paramsMap.put("title_id", mStrDoctorTitleId);
        paramsMap.put("professional", strMajor);
        paramsMap.put("introduce", strIntroduce);
        paramsMap.put("field", strGoodAt);
        // The flag is sent as its decimal string, e.g. "1" in mode 1.
        paramsMap.put("auth_type", mPageAuthFlag + "");
        HttpRequestUtils.postDataRequest(ApiUrl.AUTH_URL,
                paramsMap, ApiID.API_ID_AUTH, AuthMsgActivity.this,
                mRequestCallBack);
    }

    // 选择职称
    private void doctorTitleClickListener() {
        // The first click has no list, so it requests titles, and the response handler opens the
        // dialog itself. Later clicks reuse the cached list without another request.
        if (mDoctorTitleList != null && mDoctorTitleList.size() > 0) {
            mDialogUtils.hospitalDialogShow(this, R.string.register_msg_013, mDoctorTitleList,
                    mItemClickListener);
        } else {
            // 加载数据
            requestDoctorTitle();
        }
    }

    // 加载医生职称
    private void requestDoctorTitle() {
        // Sent with null params, so no token goes with this request.
        ProgressUtils.showProgressDialog(this);
        HttpRequestUtils.postDataRequest(ApiUrl.DOCTOR_TITLE_URL,
                null, ApiID.API_ID_DOCTOR_TITLE, AuthMsgActivity.this,
                mRequestCallBack);
    }

    /**
     * 请求认证信息
     */
    private void requestAuthMsg() {
        // Uses the stored token; the AuthMessageResponseInfo reply is routed to refreshView.
        ProgressUtils.showProgressDialog(this);
        String strToken = mIDataSPManager.getStrToken();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", strToken);
        HttpRequestUtils.postDataRequest(ApiUrl.AUTH_MESSAGE_URL,
                paramsMap, ApiID.API_ID_AUTH_MESSAGE, AuthMsgActivity.this, mRequestCallBack);
    }

    // 选择科室
    private void officesClickListener() {
        // In mode 1 a hospital must be chosen first, because the department list is filtered by
        // it. In other modes the picker opens with a null hospitalId extra.
        if (mStrHospitalId == null && mPageAuthFlag == 1) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_031);
        } else {
            Intent authIntent = new Intent(this, AuthOfficesActivity.class);
            authIntent.putExtra("hospitalId", mStrHospitalId);
            baseStartActivityForResult(authIntent, FLAG_OFFICES_PAGE);
        }
    }

    // 选择医院
    private void hospitalClickListener() {
        Intent authIntent = new Intent(this, AuthHospitalActivity.class);
        baseStartActivityForResult(authIntent, FLAG_HOSPITAL_PAGE);
    }

    /**
     * Restores name, card, major, introduction, good-at and title, including mStrDoctorTitleId so
     * the title check passes without choosing again. Hospital and department IDs are not set here,
     * so they must still come from the pickers before commit.
     */
    private void refreshView(AuthMessageInfo authMessageInfo) {
        // A null payload leaves the form unchanged.
        if (authMessageInfo != null) {
            mEtName.setText(authMessageInfo.getmStrName());
            mEtCard.setText(authMessageInfo.getmStrCard());
            mEtMajor.setText(authMessageInfo.getmStrMajor());
            mEtIntroduce.setText(authMessageInfo.getmStrIntroduce());
            mTvDoctorTitle.setText(authMessageInfo.getmStrDoctorTitle());
            mStrDoctorTitleId = authMessageInfo.getmStrDoctorTitleId();
            mEtGoodAt.setText(authMessageInfo.getmStrGoodAt());
        }
    }

    /** 回调数据 **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 回调医院
        if (requestCode == FLAG_HOSPITAL_PAGE && resultCode == Activity.RESULT_OK) {
            HospitalInfo hospitalInfo = (HospitalInfo) data.getSerializableExtra("hospitalInfo");
            mStrHospitalId = hospitalInfo.getmStrId();
            String name = hospitalInfo.getmStrName();
            mEtHospital.setText(name);
        } else if (requestCode == FLAG_OFFICES_PAGE && resultCode == Activity.RESULT_OK) {
            HospitalInfo hospitalInfo = (HospitalInfo) data.getSerializableExtra("hospitalInfo");
            mStrOfficesId = hospitalInfo.getmStrId();
            String name = hospitalInfo.getmStrName();
            mTvOffices.setText(name);
        }
    }

    /**
     * 下一个点击事件
     */
    private void nextClickListener() {
        RegisterInfo registerInfo = new RegisterInfo();
        String strName = mEtName.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strName)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_022);
            return;
        } else {
            registerInfo.setmStrName(strName);
        }

        String strCard = mEtCard.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strCard)) {
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_023);
            return;
        } else {
            registerInfo.setmStrCard(strCard);
        }

        String strMajor = mEtMajor.getText().toString().trim();
        String strIntroduce = mEtIntroduce.getText().toString().trim();

        if (mPageAuthFlag == 1) {
            if (CommonUtils.isStrEmpty(mStrHospitalId)) {
                ToastShowUtils.showErrorMessage(this, R.string.register_msg_024);
                return;
            }

            // Stored before the department and title checks, but a failure there returns, so this
            // RegisterInfo is discarded.
            registerInfo.setmStrHospitalId(mStrHospitalId);

            if (CommonUtils.isStrEmpty(mStrOfficesId)) {
                ToastShowUtils.showErrorMessage(this, R.string.register_msg_025);
                return;
            }

            if (CommonUtils.isStrEmpty(mStrDoctorTitleId)) {
                ToastShowUtils.showErrorMessage(this, R.string.register_msg_026);
                return;
            }
        } else {
            // Read from the editable text box; it is not checked for emptiness.
            mStrHospitalName = mEtHospital.getText().toString().trim();
            if (CommonUtils.isStrEmpty(strMajor)) {
                ToastShowUtils.showErrorMessage(this, R.string.register_msg_027);
                return;
            }

            if (CommonUtils.isStrEmpty(strIntroduce)) {
                ToastShowUtils.showErrorMessage(this, R.string.register_msg_041);
                return;
            }
            registerInfo.setmStrHospitalName(mStrHospitalName);
        }

        // In the registration mode these IDs are not validated, so they may still be null here.
        registerInfo.setmStrOffices(mStrOfficesId);
        registerInfo.setmStrDoctorTitle(mStrDoctorTitleId);
        registerInfo.setmStrMajor(strMajor);
        registerInfo.setmStrIntroduce(strIntroduce);
        registerInfo.setmStrGoodAt(mEtGoodAt.getText().toString().trim());

        Intent authIntent = new Intent(this, AuthCardActivity.class);
        authIntent.putExtra("registerInfo", registerInfo);
        authIntent.putExtra("authFlag", mPageAuthFlag);
        baseStartActivity(authIntent);
    }


    /** 数据回调 **/
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {

        @Override
        public void onError(String strMessage) {
            ToastShowUtils.showErrorMessage(AuthMsgActivity.this, strMessage);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object objResponse, HeadersResponse objHeaderResponse) {
            // Replaces the cached list first, so the dialog and mItemClickListener index the same
            // list.
            if (objResponse instanceof DoctorTitleResponseInfo) {
                DoctorTitleResponseInfo titleResponseInfo = (DoctorTitleResponseInfo) objResponse;
                mDoctorTitleList = titleResponseInfo.getmDoctorTitleList();
                mDialogUtils.hospitalDialogShow(AuthMsgActivity.this, R.string.register_msg_013,
                        mDoctorTitleList, mItemClickListener);
            } else if (objResponse instanceof AuthMessageResponseInfo) {
                AuthMessageResponseInfo messageResponseInfo = (AuthMessageResponseInfo) objResponse;
                AuthMessageInfo authMessageInfo = messageResponseInfo.getmAuthMessageInfo();
                refreshView(authMessageInfo);
            } else if (objResponse instanceof AuthResponseInfo) {
                ToastShowUtils.showErrorMessage(AuthMsgActivity.this, R.string.register_msg_021);
                baseStartActivity(AuthMsgActivity.this, HomeActivity.class);
            } else {
                ToastShowUtils.showCommonErrorMsg(AuthMsgActivity.this);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };

    /** 数据的点击事件 **/
    private DialogShowUtils.DialogItemClickListener mItemClickListener = new DialogShowUtils.DialogItemClickListener() {
        @Override
        public void onItemClickListener(int position) {
            HospitalInfo hospitalInfo = mDoctorTitleList.get(position);
            String strName = hospitalInfo.getmStrName();
            mStrDoctorTitleId = hospitalInfo.getmStrId();
            mTvDoctorTitle.setText(strName);
        }
    };
}
