/*
 * Shows one case record fetched from the server by the prescription id passed in the launching
 * intent. resetLayout binds the views, reads the intent extras, and picks one of two modes: a
 * photo grid for self-uploaded cases or a scrollable detail section for online prescriptions. It
 * then adds a price header to the medicine list and starts the request. The callback fills the
 * text fields, sums the medicine prices, swaps fresh lists into both adapters and sets the pay
 * label. The click handlers read the image list and prescription URL that the callback stored, so
 * they act on whatever the last response provided.
 */
package com.priralor.hospital.doctor.activity.patient.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.pdf.PDFActivity;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.adapter.CaseRecordImageAdapter;
import com.priralor.hospital.doctor.activity.patient.adapter.CaseRecordsMedicineAdapter;
import com.priralor.hospital.doctor.activity.patient.info.CaseRecordsDetailInfo;
import com.priralor.hospital.doctor.activity.patient.info.MedicineInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.UserCaseDetailResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**** 病例记录，详情 ****/
public class CaseRecordsDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private TextView mTvTitle, mTvPay, mTvDoctorName, mTvMedicineDoctorName, mTvReviewDoctorName;
    private TextView mTvPatientName, mTvPatientSex, mTvPatientAge, mTvPatientPhone, mTvPrescriptionNumber, mTvDepartmentName;
    private TextView mTvOpinion;
    private ScrollView mSVMsgBg;
    private TextView mTvTotalPrice, mTvCreateTime;
    private ListView mLvMedicine;
    private GridView mGvImage;
    private CaseRecordsMedicineAdapter mMedicineAdapter;
    private CaseRecordImageAdapter mImageAdapter;
    private ImageView mIvBack;
    private TextView mTvMedicineBtn, mTvOpinionBtn;
    private TextView mTvCaseRecordsDetail;

    /**
     * Assigned only in the response callback; it stays null until a successful
     * UserCaseDetailResponseInfo arrives.
     */
    private CaseRecordsDetailInfo mCaseRecordsDetailInfo;
    private String mStrPrescriptionId;
    private ArrayList<MedicineInfo> mMedicineList;
    private ArrayList<String> mImageList;
    /**
     * Stays null until the response arrives, so detailClickListener must check it before opening
     * the viewer.
     */
    private String mPrescriptionImgUrl;
    /**
     * Comes from the "is_self_upload" extra. 1 selects the uploaded-photo layout and hides the pay
     * label; any other value selects the online layout.
     */
    private int mIsSelfUpload = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_records_detail);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.case_records_000);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mTvPay = findViewById(R.id.tv_common_right_text);
        mTvPay.setBackgroundResource(R.drawable.stroke_white_bg);

        mTvDoctorName = findViewById(R.id.tv_case_records_detail_doctor_name);
        mTvMedicineDoctorName = findViewById(R.id.tv_case_records_detail_medicine_doctor_name);
        mTvReviewDoctorName = findViewById(R.id.tv_case_records_detail_review_doctor_name);

        mTvPatientName = findViewById(R.id.tv_case_records_detail_patient_name);
        mTvPatientSex = findViewById(R.id.tv_case_records_detail_patient_sex);
        mTvPatientAge = findViewById(R.id.tv_case_records_detail_patient_age);
        mTvPatientPhone = findViewById(R.id.tv_case_records_detail_patient_phone);
        mTvPrescriptionNumber = findViewById(R.id.tv_case_records_detail_prescription_number);
        mTvDepartmentName = findViewById(R.id.tv_case_records_detail_department_name);

        mSVMsgBg = findViewById(R.id.sv_case_records_detail_content_bg);
        mTvCreateTime = findViewById(R.id.tv_case_records_detail_create_time);
        //选择列表
        mTvMedicineBtn = findViewById(R.id.tv_case_records_detail_medicine_btn);
        mTvMedicineBtn.setOnClickListener(this);
        mTvOpinionBtn = findViewById(R.id.tv_case_records_detail_opinion_btn);
        mTvOpinionBtn.setOnClickListener(this);
        //底部按钮
        mTvCaseRecordsDetail = findViewById(R.id.tv_case_records_detail_btn);
        mTvCaseRecordsDetail.setOnClickListener(this);

        //详情 - 在线诊断
        mTvOpinion = findViewById(R.id.tv_case_records_detail_opinion);

        //详情 - 医嘱
        mLvMedicine = findViewById(R.id.lv_case_records_detail_medicine);
        // Starts with an empty list so the adapter has data before the response; the callback
        // later passes the server's list through setmMedicineList.
        mMedicineList = new ArrayList<>();
        mMedicineAdapter = new CaseRecordsMedicineAdapter(this, mMedicineList);
        mLvMedicine.setAdapter(mMedicineAdapter);

        //详情 - 图片
        mGvImage = findViewById(R.id.gv_case_records_detail_photos);
        // Also starts empty, and the callback later replaces it. onItemClick indexes this field,
        // so it must always be the same list the grid adapter shows.
        mImageList = new ArrayList<>();
        mImageAdapter = new CaseRecordImageAdapter(this, mImageList);
        mGvImage.setAdapter(mImageAdapter);
        mGvImage.setOnItemClickListener(this);

        // If the extra is missing, the id is null and is still put into the request params.
        mStrPrescriptionId = getIntent().getStringExtra("mStrPrescriptionId");
        mIsSelfUpload = getIntent().getIntExtra("is_self_upload", 0);
        String createTime = getIntent().getStringExtra("createTime");
        mTvCreateTime.setText(createTime);
        // The two layouts exclude each other: exactly one of the grid and the scroll area is
        // visible.
        if (mIsSelfUpload == 1){
            //上传处方图片的病例
            mGvImage.setVisibility(View.VISIBLE);
            mSVMsgBg.setVisibility(View.GONE);
        } else {
            //在线开处方的病例
            mGvImage.setVisibility(View.GONE);
            mSVMsgBg.setVisibility(View.VISIBLE);
        }

        //添加列表头
        View headView = LayoutInflater.from(this).inflate(R.layout.item_price_head, null);
        mTvTotalPrice = headView.findViewById(R.id.iv_item_price_head);
        mLvMedicine.addHeaderView(headView);

        // The request runs last, after every view field is assigned, because the callback writes
        // to all of them.
        requestServerData();
    }

    /**
     * Both paths dismiss the progress dialog that requestServerData opened. A response of any
     * other type only shows a generic error toast.
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String msg) {
            ToastShowUtils.showErrorMessage(CaseRecordsDetailActivity.this, msg);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object responseObj, HeadersResponse headersResponse) {
            if (responseObj instanceof UserCaseDetailResponseInfo){
                UserCaseDetailResponseInfo responseInfo = (UserCaseDetailResponseInfo) responseObj;
                mCaseRecordsDetailInfo = responseInfo.getCaseRecordsDetailInfo();

                mTvDoctorName.setText(mCaseRecordsDetailInfo.getmStrDoctorName());
                String medicineDoctorName = mCaseRecordsDetailInfo.getmStrMedicineDoctorName();
                // An empty name is shown as the placeholder string case_records_032 instead of
                // blank text. The reviewing doctor and the opinion are handled the same way.
                if (CommonUtils.isStrEmpty(medicineDoctorName)){
                    medicineDoctorName = getString(R.string.case_records_032);
                }
                mTvMedicineDoctorName.setText(medicineDoctorName);
                String reviewDoctorName = mCaseRecordsDetailInfo.getmStrReviewDoctorName();
                if (CommonUtils.isStrEmpty(reviewDoctorName)){
                    reviewDoctorName = getString(R.string.case_records_032);
                }
                mTvReviewDoctorName.setText(reviewDoctorName);

                mTvPatientName.setText(mCaseRecordsDetailInfo.getmStrPatientName());
                mTvPatientSex.setText(mCaseRecordsDetailInfo.getmStrPatientSex());
                mTvPatientAge.setText(mCaseRecordsDetailInfo.getmStrPatientAge());
                mTvPatientPhone.setText(mCaseRecordsDetailInfo.getmStrPatientPhone());
                mTvPrescriptionNumber.setText(mCaseRecordsDetailInfo.getmStrPrescriptionNumber());
                mTvDepartmentName.setText(mCaseRecordsDetailInfo.getmStrDepartmentName());

                //在线诊断
                String strOpinion = mCaseRecordsDetailInfo.getmStrOpinion();
                if (CommonUtils.isStrEmpty(strOpinion)){
                    strOpinion = getString(R.string.case_records_032);
                }
                mTvOpinion.setText(strOpinion);

                //处方 - 医嘱
                mMedicineList = mCaseRecordsDetailInfo.getmMedicineList();
                //处方 - 处方笺地址
                mPrescriptionImgUrl = mCaseRecordsDetailInfo.getmPrescriptionImgUrl();

                //计算总价
                float totalPrice = 0;
                for (int i = 0; i < mMedicineList.size(); i++){
                    MedicineInfo medicineInfo = mMedicineList.get(i);
                    totalPrice += CommonUtils.convertInt(medicineInfo.getmStrNumber()) *
                            CommonUtils.convertFloat(medicineInfo.getmStrPrice());
                }
                String strTotalPrice = getString(R.string.case_records_036, totalPrice);
                mTvTotalPrice.setText(strTotalPrice);
                mMedicineAdapter.setmMedicineList(mMedicineList);
                mMedicineAdapter.notifyDataSetChanged();

                //图片
                mImageList = mCaseRecordsDetailInfo.getmImageList();
                mImageAdapter.setImageList(mImageList);
                mImageAdapter.notifyDataSetChanged();

                //是否隐藏支付，1隐藏
                if (mIsSelfUpload == 1){
                    mTvPay.setVisibility(View.GONE);
                } else {
                    mTvPay.setVisibility(View.VISIBLE);
                }
                //是否支付，1已支付
                if (CommonUtils.isEqual(mCaseRecordsDetailInfo.getmStrIsPay(), "1")){
                    //已支付
                    mTvPay.setText(R.string.case_records_038);
                } else {
                    //未支付
                    mTvPay.setText(R.string.case_records_037);
                }
            } else {
                ToastShowUtils.showCommonErrorMsg(CaseRecordsDetailActivity.this);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };

    /**
     * Opens a progress dialog that only the callback closes, on error or on response. The token
     * comes from the inherited mIDataSPManager, and the prescription id comes from the intent.
     */
    private void requestServerData(){
        ProgressUtils.showProgressDialog(this);

        Map<String, String> params = new HashMap<>();
        params.put("token", mIDataSPManager.getStrToken());
        params.put("prescription_id", mStrPrescriptionId);//处方的ID

        HttpRequestUtils.postDataRequest(ApiUrl.USER_CASE_DETAIL_URL, params,
                ApiID.API_ID_USER_CASE_DETAIL, this, mRequestCallBack);
    }

    @Override
    public void onClick(View v) {
        // The medicine and opinion buttons act as a two-tab switch. Each one swaps the filled and
        // outlined backgrounds and text colours, and shows only its own content view.
        switch (v.getId()){
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_case_records_detail_medicine_btn:
                mTvMedicineBtn.setTextColor(getResColor(R.color.color_white));
                mTvMedicineBtn.setBackgroundResource(R.drawable.stroke_3ccfd6_full_left_bg);
                mTvOpinionBtn.setTextColor(getResColor(R.color.color_3CCFD6));
                mTvOpinionBtn.setBackgroundResource(R.drawable.stroke_3ccfd6_right_bg);
                mLvMedicine.setVisibility(View.VISIBLE);
                mTvOpinion.setVisibility(View.GONE);
                break;
            case R.id.tv_case_records_detail_opinion_btn:
                mTvOpinionBtn.setTextColor(getResColor(R.color.color_white));
                mTvOpinionBtn.setBackgroundResource(R.drawable.stroke_3ccfd6_full_right_bg);
                mTvMedicineBtn.setTextColor(getResColor(R.color.color_3CCFD6));
                mTvMedicineBtn.setBackgroundResource(R.drawable.stroke_3ccfd6_left_bg);
                mLvMedicine.setVisibility(View.GONE);
                mTvOpinion.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_case_records_detail_btn:
                detailClickListener();
                break;
        }
    }

    /**** 查看处方笺 ****/
    private void detailClickListener(){
        if (CommonUtils.isStrEmpty(mPrescriptionImgUrl)){
            ToastShowUtils.showErrorMessage(this, R.string.case_records_040);
            return;
        }
        Intent intent = new Intent(this, PDFActivity.class);
        intent.putExtra("pdfPath", mPrescriptionImgUrl);
        baseStartActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header, so position maps straight onto mImageList. Each image path is
        // opened with the same PDFActivity and "pdfPath" key as the prescription sheet.
        String filePath = mImageList.get(position);
        Intent intent = new Intent(this, PDFActivity.class);
        intent.putExtra("pdfPath", filePath);
        baseStartActivity(intent);
    }
}
