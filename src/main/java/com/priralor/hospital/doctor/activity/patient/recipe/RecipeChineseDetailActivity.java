/*
 * Shows a Chinese medicine prescription passed in through the launching Intent, lets the doctor
 * edit its diagnosis text, dosage counts and discount, and saves it to the server. resetLayout
 * finds the views and attaches a TextWatcher to each editable field, then calls refreshView. The
 * setText calls in refreshView therefore already run the watchers, which write each edit straight
 * back into the shared mRecipeChineseDetailInfo. refreshView derives a per-copy price and a
 * per-copy floor price from the medicine list, and the dose and discount watchers keep total and
 * real money in step with them. Saving checks the discount against that floor, posts the form and,
 * on a success reply, returns the updated info to the caller.
 */
package com.priralor.hospital.doctor.activity.patient.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.SupportDisplay;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.adapter.MedicineChineseAdapter;
import com.priralor.hospital.doctor.activity.patient.info.MedicineChineseInfo;
import com.priralor.hospital.doctor.activity.patient.info.RecipeChineseDetailInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.PrescriptionResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 中药处方详情
 */
public class RecipeChineseDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvRightBtn;
    private RecyclerView mRvMedicine;
    private EditText mEtDisease;
    private EditText mEtSyndrome;
    private EditText mEtDose;
    private EditText mEtDoseDay;
    private EditText mEtDoseCount;
    private EditText mEtDoseMoney;
    private EditText mEtTotalMoney;
    private EditText mEtDiscountMoney;
    private EditText mEtRealMoney;
    private LinearLayout mLlReEdit;
    private MedicineChineseAdapter mMedicineAdapter;

    /**
     * Prescription received from the caller. The watchers change it in place, and the same object
     * is put back into the result Intent. It must be assigned before any watcher fires, which
     * resetLayout does before attaching them.
     */
    private RecipeChineseDetailInfo mRecipeChineseDetailInfo;

    /**
     * Price of one copy: the sum of price times count over all medicines, built in refreshView. It
     * starts at zero and is only ever added to, so refreshView must run once per activity.
     */
    private float mShouldDoseMoney = 0f;    // 应付价格
    /**
     * Lowest allowed price of one copy: the sum of purchase price times (1 + margin) times count.
     * saveClickListener uses it to cap the discount. For example, purchase price 2, margin 0.25
     * and count 3 add 2 × 1.25 × 3 = 7.5.
     */
    private float mMinDoseMoney = 0f;       // 最小价格

    /**
     * Reads the EditText rather than s and trims the result. The stored disease text loses leading
     * and trailing spaces while the field keeps them.
     */
    private TextWatcher mDiseaseWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strDisease = mEtDisease.getText().toString().trim();
            mRecipeChineseDetailInfo.setDiffOfDisease(strDisease);
        }
    };

    /**
     * Same pattern as the disease watcher, storing the trimmed syndrome text through
     * setDiscriminate.
     */
    private TextWatcher mSyndromeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strSyndrome = mEtSyndrome.getText().toString().trim();
            mRecipeChineseDetailInfo.setDiscriminate(strSyndrome);
        }
    };

    /**
     * Recomputes the money fields whenever the number of copies changes. It also runs once when
     * refreshMedicineView fills the dose field.
     */
    private TextWatcher mDoseWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strDose = s.toString();
            int intDose = CommonUtils.convertInt(strDose);
            mRecipeChineseDetailInfo.setTotalCopies(intDose);

            // Relies on the per-copy price stored by refreshView. With 11 per copy and 7 copies
            // the total is 77, shown as "77.0" because a float is concatenated to a string.
            float dosePrice = mRecipeChineseDetailInfo.getMoneyPerCopies();
            float totalPrice = intDose * dosePrice;
            mRecipeChineseDetailInfo.setShouldTotalMoney(totalPrice);
            mEtTotalMoney.setText(mRecipeChineseDetailInfo.getShouldTotalMoney() + "");

            // Real money is the total minus the discount, with no lower bound applied here. For
            // example, a discount of 5 on 77 gives 72. The discount cap is checked only on save.
            float discount = mRecipeChineseDetailInfo.getShouldTotalMoney() - mRecipeChineseDetailInfo.getDiscountMoney();
            mEtRealMoney.setText(discount + "");
            mRecipeChineseDetailInfo.setRealityMoney(discount);
        }
    };

    private TextWatcher mDoseDayWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only stores the value. Copies per day and times per copy take no part in any price
            // calculation; they are just sent with the save request.
            String strDoseDay = s.toString();
            int intDoseDay = CommonUtils.convertInt(strDoseDay);
            mRecipeChineseDetailInfo.setCopiesPerDay(intDoseDay);
        }
    };

    private TextWatcher mDoseCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strDoseCount = s.toString();
            int intDoseCount = CommonUtils.convertInt(strDoseCount);
            mRecipeChineseDetailInfo.setTimesPerCopies(intDoseCount);
        }
    };

    private TextWatcher mDoseDiscountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Stores the new discount and recomputes real money from the current total, leaving the
        // total itself unchanged.
        @Override
        public void afterTextChanged(Editable s) {
            String strDoseDiscount = s.toString();
            float doseDiscount = CommonUtils.convertFloat(strDoseDiscount);
            mRecipeChineseDetailInfo.setDiscountMoney(doseDiscount);

            float discount = mRecipeChineseDetailInfo.getShouldTotalMoney() - mRecipeChineseDetailInfo.getDiscountMoney();
            mEtRealMoney.setText(discount + "");
            mRecipeChineseDetailInfo.setRealityMoney(discount);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_chinese_detail);
    }

    @Override
    protected void resetLayout() {
        Intent intent = getIntent();
        // Read before the watchers are attached below, because setText in refreshView fires them
        // and they write into this object. A missing extra leaves it null, and refreshView then
        // fills nothing.
        mRecipeChineseDetailInfo = (RecipeChineseDetailInfo) intent.getSerializableExtra("mRecipeChineseDetailInfo");

        RelativeLayout mRlBackground = findViewById(R.id.rl_recipe_chinese_detail_background);
        SupportDisplay.resetAllChildViewParam(mRlBackground);

        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.recipe_056);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mTvRightBtn = findViewById(R.id.tv_common_right_text);
        mTvRightBtn.setVisibility(View.VISIBLE);
        mTvRightBtn.setOnClickListener(this);
        mTvRightBtn.setText(R.string.recipe_034);
        mTvRightBtn.setClickable(true);

        mEtDisease = findViewById(R.id.et_recipe_chinese_detail_disease);
        mEtDisease.addTextChangedListener(mDiseaseWatcher);

        mEtSyndrome = findViewById(R.id.et_recipe_chinese_detail_syndrome);
        mEtSyndrome.addTextChangedListener(mSyndromeWatcher);

        mRvMedicine = findViewById(R.id.rv_recipe_chinese_detail_case);

        mEtDose = findViewById(R.id.et_recipe_chinese_detail_dose);
        mEtDose.addTextChangedListener(mDoseWatcher);

        mEtDoseDay = findViewById(R.id.et_recipe_chinese_detail_dose_day);
        mEtDoseDay.addTextChangedListener(mDoseDayWatcher);

        mEtDoseCount = findViewById(R.id.et_recipe_chinese_detail_dose_count);
        mEtDoseCount.addTextChangedListener(mDoseCountWatcher);

        mEtDoseMoney = findViewById(R.id.et_recipe_chinese_detail_dose_money);

        mEtTotalMoney = findViewById(R.id.et_recipe_chinese_detail_total_money);

        mEtDiscountMoney  = findViewById(R.id.et_recipe_chinese_detail_discount_money);
        mEtDiscountMoney.addTextChangedListener(mDoseDiscountWatcher);

        mEtRealMoney  = findViewById(R.id.et_recipe_chinese_detail_real_money);

        mLlReEdit = findViewById(R.id.ll_recipe_chinese_detail_edit_bg);
        mLlReEdit.setOnClickListener(this);

        // Runs last, after every watcher is attached, so filling the fields also pushes derived
        // values back into the info.
        refreshView();
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // With no prescription, the fields keep their layout defaults and no adapter is set on the
        // medicine list.
        if (mRecipeChineseDetailInfo == null) {
            return;
        }

        mEtDisease.setText(mRecipeChineseDetailInfo.getDiffOfDisease());
        String syndrome = mRecipeChineseDetailInfo.getDiscriminate();
        mEtSyndrome.setText(syndrome);

        ArrayList<MedicineChineseInfo> medicineList = mRecipeChineseDetailInfo.getMedicineList();
        for (int i = 0; i < medicineList.size(); i++) {
            MedicineChineseInfo medicine = medicineList.get(i);
            float price = medicine.getmPrice();
            int count = medicine.getmCount();
            float marginProfit = medicine.getmLRL();
            float jinJia = medicine.getmJinJia();

            // For example, medicines (price 0.5, count 10) and (price 2, count 3) give a per-copy
            // price of 5 + 6 = 11.
            mShouldDoseMoney += price * count;
            mMinDoseMoney += jinJia * (1 + marginProfit) * count;

        }
        int totalDose = mRecipeChineseDetailInfo.getTotalCopies();
        // Must come before refreshMedicineView. Setting the dose field there fires mDoseWatcher,
        // which reads moneyPerCopies to recompute the total.
        mRecipeChineseDetailInfo.setMoneyPerCopies(mShouldDoseMoney);
        mRecipeChineseDetailInfo.setShouldTotalMoney(totalDose * mShouldDoseMoney);
        refreshMedicineView();

        mMedicineAdapter = new MedicineChineseAdapter(medicineList);
        mRvMedicine.setAdapter(mMedicineAdapter);
        // Three spans lay the medicines out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvMedicine.setLayoutManager(gridLayoutManager);
    }

    /**
     * 刷新界面价格
     */
    private void refreshMedicineView() {
        // The fields are filled in this order. mDoseWatcher first recomputes total and real money,
        // mDoseDiscountWatcher recomputes real money once the discount is set, and the last lines
        // write the same real money once more.
        int totalDose = mRecipeChineseDetailInfo.getTotalCopies();
        mEtDose.setText(totalDose + "");
        int doseDay = mRecipeChineseDetailInfo.getCopiesPerDay();
        mEtDoseDay.setText(doseDay + "");
        int doseCount = mRecipeChineseDetailInfo.getTimesPerCopies();
        mEtDoseCount.setText(doseCount + "");
        float doseMoney = mRecipeChineseDetailInfo.getMoneyPerCopies();
        mEtDoseMoney.setText(doseMoney + "");
        float totalMoney = mRecipeChineseDetailInfo.getShouldTotalMoney();
        mEtTotalMoney.setText(totalMoney + "");
        float discount = mRecipeChineseDetailInfo.getDiscountMoney();
        mEtDiscountMoney.setText(discount + "");
        float realMoney = mRecipeChineseDetailInfo.getShouldTotalMoney() - mRecipeChineseDetailInfo.getDiscountMoney();
        mEtRealMoney.setText(realMoney + "");
        mRecipeChineseDetailInfo.setRealityMoney(realMoney);
    }

    @Override
    public void onClick(View v) {
        // The re-edit area returns the current info with resultFlag 0. A successful save returns
        // it with resultFlag 1. Back finishes without setting a result.
        switch (v.getId()) {
            case R.id.ll_recipe_chinese_detail_edit_bg:
                Intent intent = new Intent();
                intent.putExtra("mRecipeChineseDetailInfo", mRecipeChineseDetailInfo);
                intent.putExtra("resultFlag", 0);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_common_right_text:
                saveClickListener();
                break;
        }
    }

    /**
     * 保存按钮点击事件
     */
    private void saveClickListener() {
        if (mRecipeChineseDetailInfo == null) {
            return;
        }

        int totalDose = mRecipeChineseDetailInfo.getTotalCopies();
        float shouldPrice = mRecipeChineseDetailInfo.getShouldTotalMoney();
        float discountPrice = mRecipeChineseDetailInfo.getDiscountMoney();
        // Rejects a discount larger than the margin above the floor price for all copies. For
        // example, total 77, floor 8 per copy and 7 copies leave 77 − 56 = 21. A discount of 21
        // passes because the test is strict, while 21.5 fails.
        if (shouldPrice - totalDose * mMinDoseMoney < discountPrice) {
            ToastShowUtils.showErrorMessage(this, R.string.recipe_057);
            return;
        }

        // The button is disabled before the request so it cannot be sent twice. It is enabled
        // again on error, so a failed save can be retried.
        mTvRightBtn.setText(R.string.recipe_058);
        mTvRightBtn.setClickable(false);

        ProgressUtils.showProgressDialog(this);

        // Each numeric value is sent in its Java string form, so floats go out as, for example,
        // "77.0".
        Map<String, String> params = new HashMap<>();
        params.put("token", mIDataSPManager.getStrToken());
        params.put("patient_id", mRecipeChineseDetailInfo.getPatientId());
        params.put("hospital_id", mRecipeChineseDetailInfo.getHospitalId());
        params.put("department_id", mRecipeChineseDetailInfo.getDepartmentId());
        params.put("diff_of_disease", mRecipeChineseDetailInfo.getDiffOfDisease());
        params.put("discriminate", mRecipeChineseDetailInfo.getDiscriminate());
        params.put("prescription_mode", mRecipeChineseDetailInfo.getPrescriptionMode());
        params.put("total_copies", mRecipeChineseDetailInfo.getTotalCopies() + "");
        params.put("copies_per_day", mRecipeChineseDetailInfo.getCopiesPerDay() + "");
        params.put("times_per_copies", mRecipeChineseDetailInfo.getTimesPerCopies() + "");
        params.put("money_per_copies", mRecipeChineseDetailInfo.getMoneyPerCopies() + "");
        params.put("should_total_money", mRecipeChineseDetailInfo.getShouldTotalMoney() + "");
        params.put("discount_money", mRecipeChineseDetailInfo.getDiscountMoney() + "");
        params.put("reality_money", mRecipeChineseDetailInfo.getRealityMoney() + "");

        // Each medicine becomes an object holding its id and its count as grammage. The whole
        // array is sent as one JSON string under prescriptionList.
        ArrayList<MedicineChineseInfo> medicineList = mRecipeChineseDetailInfo.getMedicineList();
        JSONArray jArray = new JSONArray();
        try {
            for (int i = 0; i < medicineList.size(); i++) {
                JSONObject jObj = new JSONObject();
                MedicineChineseInfo medicine = medicineList.get(i);

                jObj.put("tcm_medicine_id", medicine.getmStrMedicineId());
                jObj.put("grammage", medicine.getmCount());
                jArray.put(jObj);
            }
        } catch (Exception e) {

        }

        params.put("prescriptionList", jArray.toString());

        // The reply arrives in mRequestCallBack below.
        HttpRequestUtils.postDataRequest(ApiUrl.SET_TCM_PRESCRIPTION_URL, params, ApiID.API_ID_SET_PRESCRIPTION,
                this, mRequestCallBack);
    }

    private HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String strResult) {

            // Restores the save label and clickability changed before the request, and closes the
            // progress dialog.
            ToastShowUtils.showErrorMessage(RecipeChineseDetailActivity.this, strResult);
            mTvRightBtn.setText(R.string.recipe_034);
            mTvRightBtn.setClickable(true);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object responseInfo, HeadersResponse headersResponse) {
            // Only a PrescriptionResponseInfo counts as success. Any other reply leaves the screen
            // open with the button enabled again.
            if (responseInfo instanceof PrescriptionResponseInfo) {

                // The success text is shown through the error-message helper. The screen then
                // closes with resultFlag 1, so the caller can tell a saved prescription from a
                // re-edit request.
                ToastShowUtils.showErrorMessage(RecipeChineseDetailActivity.this, R.string.recipe_017);

                Intent intent = new Intent();
                intent.putExtra("mRecipeChineseDetailInfo", mRecipeChineseDetailInfo);
                intent.putExtra("resultFlag", 1);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                ToastShowUtils.showCommonErrorMsg(RecipeChineseDetailActivity.this);
                mTvRightBtn.setText(R.string.recipe_034);
                mTvRightBtn.setClickable(true);
            }
            // Reached on both branches, because finish() does not stop execution, so the dialog
            // opened in saveClickListener is closed in every case.
            ProgressUtils.dismissProgressDialog();
        }
    };
}
