/*
 * Shows one prescription record: it reads an order id and creation time from the launching intent,
 * posts the id with the stored token to the server, and fills the doctor, patient, opinion,
 * medicine and dosage/price views from the reply. Some reply values are kept in fields so that
 * later clicks can use them, chiefly the prescription file address that is opened in PDFActivity.
 * Two buttons switch between the opinion text and the medicine grid, and the back icon finishes
 * the screen. resetLayout binds every view before it sends the request, because the callback
 * writes straight into those views.
 */
package com.priralor.hospital.doctor.activity.patient.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.pdf.PDFActivity;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.adapter.MedicineChineseAdapter;
import com.priralor.hospital.doctor.activity.patient.info.CaseRecordsCNDetailInfo;
import com.priralor.hospital.doctor.activity.patient.info.MedicineChineseInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.UserCaseCNDetailResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述 中医处方详情
 */
public class CaseRecordsCNDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound in resetLayout; mTvPay is the title bar's right-hand text, used here only to
     * show the payment state and given no click listener.
     */
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvPay;
    private TextView mTvDoctorName;
    private TextView mTvMedicineDoctorName;
    private TextView mTvReviewDoctorName;
    private TextView mTvPatientName;
    private TextView mTvPatientSex;
    private TextView mTvPatientAge;
    private TextView mTvPatientPhone;
    private TextView mTvPrescriptionNumber;
    private TextView mTvDepartmentName;
    private TextView mTvCreateTime;
    private TextView mTvMedicineBtn;
    private TextView mTvOpinionBtn;
    private TextView mTvOpinion;
    private TextView mTvCaseRecordsDetail;
    private RecyclerView mRvMedicine;
    private MedicineChineseAdapter mMedicineAdapter;

    /**
     * Order id from the "order_id" extra, sent unchanged as the request parameter; a missing extra
     * puts null into the params map.
     */
    private String mStrOrderId;

    /**
     * Detail from the last successful reply; null until that reply arrives.
     */
    private CaseRecordsCNDetailInfo mCaseRecordsDetailInfo;
    /**
     * Starts as the empty list handed to the adapter, then is replaced by the reply's own list.
     */
    private ArrayList<MedicineChineseInfo> mMedicineList;
    /**
     * Prescription file address; stays null until a reply sets it, which detailClickListener
     * checks before opening the viewer.
     */
    private String mPrescriptionImgUrl;

    /**
     * Payable amount parsed from the reply's reality money string; it is the only money value
     * converted to a number rather than shown as received.
     */
    private float mTotalPrice = 0.0f;
    private TextView mTvDose;
    private TextView mTvDoseDay;
    private TextView mTvDoseCount;
    private TextView mTvDoseMoney;
    private TextView mTvTotalMoney;
    private TextView mTvDiscountMoney;
    private TextView mTvRealMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_records_detail_cn);
    }

    @Override
    protected void resetLayout() {

        // The intent supplies the order id and a preformatted creation time; the time is shown as
        // given and never comes from the server reply.
        Intent intent = getIntent();
        mStrOrderId = intent.getStringExtra("order_id");

        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.case_records_000);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mTvPay = findViewById(R.id.tv_common_right_text);
        mTvPay.setBackgroundResource(R.drawable.stroke_white_bg);
        mTvDoctorName = findViewById(R.id.tv_case_records_detail_cn_doctor_name);
        mTvMedicineDoctorName = findViewById(R.id.tv_case_records_detail_cn_medicine_doctor_name);
        mTvReviewDoctorName = findViewById(R.id.tv_case_records_detail_cn_review_doctor_name);
        mTvPatientName = findViewById(R.id.tv_case_records_detail_cn_patient_name);
        mTvPatientSex = findViewById(R.id.tv_case_records_detail_cn_patient_sex);
        mTvPatientAge = findViewById(R.id.tv_case_records_detail_cn_patient_age);
        mTvPatientPhone = findViewById(R.id.tv_case_records_detail_cn_patient_phone);
        mTvPrescriptionNumber = findViewById(R.id.tv_case_records_detail_cn_prescription_number);
        mTvDepartmentName = findViewById(R.id.tv_case_records_detail_cn_department_name);
        mTvCreateTime = findViewById(R.id.tv_case_records_detail_cn_create_time);
        String strCreateTime = intent.getStringExtra("createTime");
        mTvCreateTime.setText(strCreateTime);
        mTvMedicineBtn = findViewById(R.id.tv_case_records_detail_cn_medicine_btn);
        mTvMedicineBtn.setOnClickListener(this);
        mTvOpinionBtn = findViewById(R.id.tv_case_records_detail_cn_opinion_btn);
        mTvOpinionBtn.setOnClickListener(this);
        mTvOpinion = findViewById(R.id.tv_case_records_detail_cn_opinion);
        mTvCaseRecordsDetail = findViewById(R.id.tv_case_records_detail_cn_btn);
        mTvCaseRecordsDetail.setOnClickListener(this);

        // The adapter first holds this empty list, so the grid is blank until the reply swaps in
        // the real one.
        mMedicineList = new ArrayList<>();
        mMedicineAdapter = new MedicineChineseAdapter(mMedicineList);
        mRvMedicine = findViewById(R.id.rv_case_records_detail_cn_medicine);
        mRvMedicine.setAdapter(mMedicineAdapter);
        // Three medicines per row, e.g. seven medicines fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvMedicine.setLayoutManager(gridLayoutManager);

        mTvDose = findViewById(R.id.tv_case_records_detail_cn_dose);
        mTvDoseDay = findViewById(R.id.tv_case_records_detail_cn_dose_day);
        mTvDoseCount = findViewById(R.id.tv_case_records_detail_cn_dose_count);
        mTvDoseMoney = findViewById(R.id.tv_case_records_detail_cn_dose_money);
        mTvTotalMoney = findViewById(R.id.tv_case_records_detail_cn_total_money);
        mTvDiscountMoney = findViewById(R.id.tv_case_records_detail_cn_discount_money);
        mTvRealMoney = findViewById(R.id.tv_case_records_detail_cn_real_money);

        // Sent last so that every view the callback fills is already bound.
        requestServerData();
    }

    /**
     * Adds nothing to the base behavior; the detail is requested from resetLayout, not again on
     * each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求服务器数据
     */
    private void requestServerData() {
        // 显示加载框
        ProgressUtils.showProgressDialog(this);

        // 装载参数
        Map<String, String> params = new HashMap<>();
        // The token and the order id are the only parameters; the progress dialog shown above is
        // dismissed on both the success and the error path.
        params.put("token", mIDataSPManager.getStrToken());
        params.put("order_id", mStrOrderId);
        // Posts to USER_CASE_DETAIL_CN_URL tagged with the matching API id; the reply arrives in
        // mRequestCallBack.
        HttpRequestUtils.postDataRequest(ApiUrl.USER_CASE_DETAIL_CN_URL,
                params, ApiID.API_ID_USER_CASE_DETAIL_CN,
                this, mRequestCallBack);
    }

    /**
     * A reply of type UserCaseCNDetailResponseInfo fills every view; any other object shows a
     * generic error toast, and both branches then hide the progress dialog.
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onResponse(Object object, HeadersResponse headers) {
            if (object instanceof UserCaseCNDetailResponseInfo) {
                UserCaseCNDetailResponseInfo detailResponseInfo = (UserCaseCNDetailResponseInfo) object;

                mCaseRecordsDetailInfo = detailResponseInfo.getCaseRecordsDetailInfo();
                mTvDoctorName.setText(mCaseRecordsDetailInfo.getmStrDoctorName());
                String strMedicineDoctorName = mCaseRecordsDetailInfo.getmStrMedicineDoctorName();
                // Empty names for the medicine and review doctors fall back to the
                // case_records_032 placeholder, while the main doctor's name is shown as received.
                if (CommonUtils.isStrEmpty(strMedicineDoctorName)) {
                    strMedicineDoctorName = getString(R.string.case_records_032);
                }
                mTvMedicineDoctorName.setText(strMedicineDoctorName);
                String strReviewDoctorName = mCaseRecordsDetailInfo.getmStrReviewDoctorName();
                if (CommonUtils.isStrEmpty(strReviewDoctorName)) {
                    strReviewDoctorName = getString(R.string.case_records_032);
                }
                mTvReviewDoctorName.setText(strReviewDoctorName);
                mTvPatientName.setText(mCaseRecordsDetailInfo.getmStrPatientName());
                mTvPatientSex.setText(mCaseRecordsDetailInfo.getmStrPatientSex());
                mTvPatientAge.setText(mCaseRecordsDetailInfo.getmStrPatientAge());
                mTvPatientPhone.setText(mCaseRecordsDetailInfo.getmStrPatientPhone());
                mTvPrescriptionNumber.setText(mCaseRecordsDetailInfo.getmStrPrescriptionNumber());
                mTvDepartmentName.setText(mCaseRecordsDetailInfo.getmStrDepartmentName());
                // Both opinion parts take the same placeholder when empty and are merged into the
                // single case_records_074 format string, with the disease diff value as the first
                // argument and the discriminate value as the second.
                String strDiffOfDisease = mCaseRecordsDetailInfo.getmStrDiffOfDisease();
                if (CommonUtils.isStrEmpty(strDiffOfDisease)) {
                    strDiffOfDisease = getString(R.string.case_records_032);
                }
                String strDiscriminate = mCaseRecordsDetailInfo.getmStrDiscriminate();
                if (CommonUtils.isStrEmpty(strDiscriminate)) {
                    strDiscriminate = getString(R.string.case_records_032);
                }
                mTvOpinion.setText(getString(R.string.case_records_074, strDiffOfDisease, strDiscriminate));

                // Replaces the list reference and passes it to the adapter; notifyDataSetChanged
                // redraws the whole grid because no item-level change is tracked.
                mMedicineList = mCaseRecordsDetailInfo.getmMedicineList();
                mMedicineAdapter.setmMedicineList(mMedicineList);
                mMedicineAdapter.notifyDataSetChanged();

                mPrescriptionImgUrl = mCaseRecordsDetailInfo.getmPrescriptionImgUrl();

                // Only the exact string "1" selects case_records_038; any other pay flag selects
                // case_records_037.
                if (CommonUtils.isEqual(mCaseRecordsDetailInfo.getmStrIsPay(), "1")) {
                    mTvPay.setText(R.string.case_records_038);
                } else {
                    mTvPay.setText(R.string.case_records_037);
                }

                // Dose count, per-day, per-dose times, per-copy money, total and discount are
                // shown as raw server strings with no local arithmetic, so they are not checked
                // against the paid amount.
                String strTotalCopies = mCaseRecordsDetailInfo.getmStrTotalCopies();
                mTvDose.setText(strTotalCopies);
                String strCopiesPerDay = mCaseRecordsDetailInfo.getmStrCopiesPerDay();
                mTvDoseDay.setText(strCopiesPerDay);
                String strTimesPerCopies = mCaseRecordsDetailInfo.getmStrTimesPerCopies();
                mTvDoseCount.setText(strTimesPerCopies);
                String strMoneyPerCopies = mCaseRecordsDetailInfo.getmStrMoneyPerCopies();
                mTvDoseMoney.setText(strMoneyPerCopies);
                String strShouldTotalMoney = mCaseRecordsDetailInfo.getmStrShouldTotalMoney();
                mTvTotalMoney.setText(strShouldTotalMoney);
                String strDiscountMoney = mCaseRecordsDetailInfo.getmStrDiscountMoney();
                mTvDiscountMoney.setText(strDiscountMoney);

                // If convertFloat yields 12.5f from "12.50", the label reads "12.5" through float
                // string concatenation, so the server text's trailing zeros are not kept.
                mTotalPrice = CommonUtils.convertFloat(mCaseRecordsDetailInfo.getmStrRealityMoney());
                mTvRealMoney.setText(mTotalPrice + "");

            } else {
                // 提示服务器异常
                ToastShowUtils.showCommonErrorMsg(CaseRecordsCNDetailActivity.this);
            }

            // 隐藏加载框
            ProgressUtils.dismissProgressDialog();
        }

        // Shows the failure message and closes the dialog; the views keep their earlier contents
        // and no retry is made.
        @Override
        public void onError(String message) {
            // 隐藏加载框
            ToastShowUtils.showErrorMessage(CaseRecordsCNDetailActivity.this, message);
            ProgressUtils.dismissProgressDialog();
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the four views given this listener in resetLayout reach
        // here, and they match the four cases.
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;

            case R.id.tv_case_records_detail_cn_btn:
                detailClickListener();
                break;

            case R.id.tv_case_records_detail_cn_medicine_btn:
                medicineClickListener();
                break;

            case R.id.tv_case_records_detail_cn_opinion_btn:
                opinionClickListener();
                break;
        }
    }

    /**
     * Before any reply arrives, or when the reply had no file address, this shows case_records_040
     * instead of opening the viewer.
     */
    private void detailClickListener() {
        if (CommonUtils.isStrEmpty(mPrescriptionImgUrl)) {
            ToastShowUtils.showErrorMessage(CaseRecordsCNDetailActivity.this, R.string.case_records_040);
            return;
        }

        // The address is passed under the "pdfPath" extra.
        Intent intent = new Intent(this, PDFActivity.class);
        intent.putExtra("pdfPath", mPrescriptionImgUrl);
        baseStartActivity(intent);
    }

    /**
     * Selects the opinion tab: the opinion button gets white text on color_03d8d8, the medicine
     * button gets the reverse, and only the opinion text stays visible.
     */
    private void opinionClickListener() {
        mTvOpinionBtn.setTextColor(getResColor(R.color.color_white));
        mTvOpinionBtn.setBackgroundResource(R.color.color_03d8d8);
        mTvMedicineBtn.setTextColor(getResColor(R.color.color_03d8d8));
        mTvMedicineBtn.setBackgroundResource(R.color.color_white);
        mTvOpinion.setVisibility(View.VISIBLE);
        mRvMedicine.setVisibility(View.GONE);
    }

    /**
     * Mirrors opinionClickListener; keep the two in step when changing tab styling, because
     * together they keep exactly one of mTvOpinion and mRvMedicine visible.
     */
    private void medicineClickListener() {
        mTvMedicineBtn.setTextColor(getResColor(R.color.color_white));
        mTvMedicineBtn.setBackgroundResource(R.color.color_03d8d8);
        mTvOpinionBtn.setTextColor(getResColor(R.color.color_03d8d8));
        mTvOpinionBtn.setBackgroundResource(R.color.color_white);
        mTvOpinion.setVisibility(View.GONE);
        mRvMedicine.setVisibility(View.VISIBLE);
    }

}
