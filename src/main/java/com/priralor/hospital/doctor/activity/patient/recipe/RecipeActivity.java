/*
 * Builds a prescription for the patient whose id arrives in the "patientId" intent extra. Layout
 * setup loads that patient's profile and shows name, sex, age and allergy. The doctor must pick a
 * hospital and department before anything else. Medicines are then added through
 * MedicineAddActivity, and usage is edited through the adapter. Every result is merged into
 * mMedicineList, which the adapter shows and refreshTotalPrice sums. Saving validates that list,
 * turns it into a JSON array and posts it, and one callback handles the profile and save responses
 * by their type.
 */
package com.priralor.hospital.doctor.activity.patient.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.view.RListView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.UserInfo;
import com.priralor.hospital.doctor.activity.patient.MedicineAddActivity;
import com.priralor.hospital.doctor.activity.patient.adapter.MedicineRecipeAdapter;
import com.priralor.hospital.doctor.activity.patient.info.MedicineInfo;
import com.priralor.hospital.doctor.activity.patient.info.RecipeDepartmentInfo;
import com.priralor.hospital.doctor.activity.patient.info.RecipeHospitalInfo;
import com.priralor.hospital.doctor.activity.patient.info.RecipeInfo;
import com.priralor.hospital.doctor.activity.patient.info.UsageInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.PrescriptionResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserInfoResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开处方
 */
public class RecipeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;//返回
    private TextView  mTvTitle;//标题
    private TextView  mTvRightBtn;//保存
    //个人信息
    private TextView mTvName;//姓名
    private TextView mTvSex;//性别
    private TextView mTvAge;//年龄
    private TextView mTvAllergic;//过敏史
    private TextView mTvTotalPrice;//总费用
    private ImageView mIvAddMedicine;//添加药品图标
    private RListView mRLvMedicineList;//药品

    private MedicineRecipeAdapter mRecipeAdapter;//药品的适配器
    private EditText  mEtOpinion;//医生建议
    /**
     * Tapping this row opens the hospital and department picker.
     */
    private RelativeLayout  mRlHospitalBg;
    /**
     * Shows the chosen hospital and department names once the picker returns.
     */
    private TextView  mTvHospital;

    //变量
    private String mStrFriendId;//患者id
    /**
     * Set only from the hospital picker's result. While it is empty, both adding a medicine and
     * saving are refused, and it is passed to MedicineAddActivity as "hospitalId".
     */
    private String mStrHospitalId;
    /**
     * Set together with the hospital id from the same picker result and checked together with it.
     */
    private String mStrDepartmentId;

    /**
     * Request codes that tell the picker results apart in onActivityResult; the usage editor's
     * code comes from MedicineRecipeAdapter.FLAG_USAGE.
     */
    private final int FLAG_MEDICINE_ADD = 1000;//添加药品
    private final int FLAG_HOSPITAL     = 1001;//添加医院

    /**
     * Counts list entries, not units. Re-adding a known medicine raises its quantity instead of
     * adding an entry, and the add icon is hidden once five distinct medicines are listed.
     */
    private final int MAX_COUNT = 5;//最多5种药
    /**
     * Filled by the user-info response and read only there to fill the profile rows.
     */
    private UserInfo mUserInfo;//用户信息

    /**
     * The same list object is handed to the adapter, so in-place edits become visible after
     * notifyDataSetChanged. It holds at most one entry per medicine id.
     */
    private ArrayList<RecipeInfo> mMedicineList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the content view is set here; view lookup and wiring happen in resetLayout.
        setContentView(R.layout.activity_recipe);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.recipe_001);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mTvRightBtn = findViewById(R.id.tv_common_right_text);
        mTvRightBtn.setVisibility(View.VISIBLE);
        mTvRightBtn.setOnClickListener(this);
        mTvRightBtn.setText(R.string.recipe_034);
        mTvRightBtn.setClickable(true);
        //个人信息
        mTvName = findViewById(R.id.tv_recipe_name);
        mTvSex = findViewById(R.id.tv_recipe_sex);
        mTvAge = findViewById(R.id.tv_recipe_age);
        mTvAllergic = findViewById(R.id.tv_recipe_allergy);
        mTvTotalPrice = findViewById(R.id.tv_recipe_total_price);
        mIvAddMedicine = findViewById(R.id.iv_recipe_add_medicine_icon);
        mIvAddMedicine.setOnClickListener(this);
        mRLvMedicineList = findViewById(R.id.lv_recipe_medicine);
        // Also becomes every new entry's id, which is sent as patient_id when saving.
        mStrFriendId = getIntent().getStringExtra("patientId");
        //药品
        mRecipeAdapter = new MedicineRecipeAdapter(RecipeActivity.this, mMedicineList, mRefreshHandler);
        mRLvMedicineList.setAdapter(mRecipeAdapter);
        mEtOpinion = findViewById(R.id.et_recipe_opinion);
        mRlHospitalBg = findViewById(R.id.rl_recipe_hospital_bg);
        mRlHospitalBg.setOnClickListener(this);
        mTvHospital = findViewById(R.id.tv_recipe_hospital);

        // Runs last, so the profile rows already exist when the response fills them.
        requestServer();
    }

    /**
     * 获取数据
     */
    public void requestServer() {
        ProgressUtils.showProgressDialog(this);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token", mIDataSPManager.getStrToken());
        requestParams.put("user_id", mStrFriendId);
        HttpRequestUtils.postDataRequest(ApiUrl.USER_INFO_URL, requestParams, ApiID.API_ID_USER_INFO, this, mRequestCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back://返回
                finish();
                break;
            case R.id.iv_recipe_add_medicine_icon://添加药品
                addMedicineClickListener();
                break;
            case R.id.tv_common_right_text://保存
                saveClickListener();
                break;
            case R.id.rl_recipe_hospital_bg://添加医院
                hospitalClickListener();
                break;
        }
    }

    /**
     * The chosen hospital and department come back in onActivityResult under FLAG_HOSPITAL.
     */
    private void hospitalClickListener() {
        Intent intent = new Intent(this, RecipeHospitalActivity.class);
        baseStartActivityForResult(intent,FLAG_HOSPITAL);
    }

    /**
     * Checks run in order: a non-empty list, then a chosen hospital and department, then complete
     * usage on every entry. The first failure shows its toast and returns before any request is
     * sent.
     */
    private void saveClickListener() {
        if (mMedicineList==null || mMedicineList.size()<=0){
            //有效药为空
            ToastShowUtils.showErrorMessage(RecipeActivity.this, R.string.recipe_016);
            return;
        }

        if(CommonUtils.isStrEmpty(mStrHospitalId) || CommonUtils.isStrEmpty(mStrDepartmentId)){
            //请先选择医院科室
            ToastShowUtils.showErrorMessage(RecipeActivity.this, R.string.recipe_029);
            return;
        }

        //判断是否每个药都添加了相关信息
        boolean isUsageFlag = true;
        // Stops at the first entry with missing usage, since one is enough to block saving.
        for (int i=0;i<mMedicineList.size();i++){
            UsageInfo usageInfo = mMedicineList.get(i).getmUsageInfo();
            // A new item has a usage with its default quantity and price, but no frequency, usage
            // or method until they are chosen in the usage editor.
            if (usageInfo==null || CommonUtils.isStrEmpty(usageInfo.getmStrMedicineFreqId())
                    || CommonUtils.isStrEmpty(usageInfo.getmStrMedicineUsageId())
                    || CommonUtils.isStrEmpty(usageInfo.getmStrMedicineMethodId())){
                //此药数据为空
                isUsageFlag = false;
                break;
            }
        }

        if (!isUsageFlag){
            //请完善药品用法提示
            ToastShowUtils.showErrorMessage(RecipeActivity.this, R.string.recipe_066);
            return;
        }

        // The save button is disabled before the request so a double tap cannot submit the
        // prescription twice. The error path enables it again, so a failed save can be retried.
        mTvRightBtn.setText(R.string.recipe_058);
        mTvRightBtn.setClickable(false);

        //开药处方
        String strOpinion = mEtOpinion.getText().toString().trim();
        ProgressUtils.showProgressDialog(RecipeActivity.this);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token", mIDataSPManager.getStrToken());
        //医生建议
        requestParams.put("opinion", strOpinion);
        requestParams.put("hospital_id", mStrHospitalId);//所属医院
        requestParams.put("department_id", mStrDepartmentId);//所属科室
        //药品列表
        requestParams.put("prescriptionList", getMedicineParams(mMedicineList));
        HttpRequestUtils.postDataRequest(ApiUrl.SET_PRESCRIPTION_URL, requestParams, ApiID.API_ID_SET_PRESCRIPTION, this, mRequestCallBack);
    }

    /**
     * 获取所有药品的参数
     */
    private String getMedicineParams(ArrayList<RecipeInfo> mMedicineList) {
        String strParams = null;
        try {
            JSONArray mJsonArray = new JSONArray();
            for (int i = 0; i < mMedicineList.size(); i++) {
                RecipeInfo recipeInfo = mMedicineList.get(i);
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("patient_id", recipeInfo.getmStrId());//患者id
                mJsonObject.put("medicine_id", recipeInfo.getmStrMedicineId());//药品id
                // The usage is non-null here because saveClickListener has already rejected
                // entries without one.
                mJsonObject.put("number", recipeInfo.getmUsageInfo().getmNumber());//数量
                mJsonObject.put("price", recipeInfo.getmUsageInfo().getmPrice());//单价
                mJsonObject.put("medicineFreq", recipeInfo.getmUsageInfo().getmStrMedicineFreqId());//服用频率
                mJsonObject.put("medicineUsage", recipeInfo.getmUsageInfo().getmStrMedicineUsageId());//用法
                mJsonObject.put("medicineMethod", recipeInfo.getmUsageInfo().getmStrMedicineMethodId());
                mJsonObject.put("moreInfo", recipeInfo.getmUsageInfo().getmStrMoreInfo());//更多说明
                mJsonObject.put("medicineNumPerTime", recipeInfo.getmUsageInfo().getmUsageEveryTime());//单次用量
                mJsonArray.put(mJsonObject);
            }
            strParams = mJsonArray.toString();
        } catch (Exception e) {
        }
        return strParams;
    }

    /**
     * 添加药品
     */
    private void addMedicineClickListener() {
        if(CommonUtils.isStrEmpty(mStrHospitalId) || CommonUtils.isStrEmpty(mStrDepartmentId)){
            //请选择医院科室
            ToastShowUtils.showErrorMessage(RecipeActivity.this, R.string.recipe_029);
            return;
        }

        Intent intent = new Intent(this, MedicineAddActivity.class);
        //医院的id
        intent.putExtra("hospitalId",mStrHospitalId);
        baseStartActivityForResult(intent, FLAG_MEDICINE_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==FLAG_MEDICINE_ADD && resultCode==RESULT_OK){
            MedicineInfo medicineInfo = (MedicineInfo) data.getSerializableExtra("medicineInfo");
            // The new entry starts with quantity 1, the patient id and the picked medicine's
            // details. It is kept only if the medicine is not already listed.
            RecipeInfo recipeInfo = new RecipeInfo();
            UsageInfo mUsageInfo = recipeInfo.getmUsageInfo();
            if (mUsageInfo==null)mUsageInfo=new UsageInfo();
            mUsageInfo.setmNumber(1);//默认数量为1
            // The 0.1 default means one new item shows a total of 0.10 until the real price is
            // set. The entry does not count as complete for the save check until its usage is
            // chosen in the usage editor.
            mUsageInfo.setmPrice(0.1f);//默认单价0.1
            recipeInfo.setmUsageInfo(mUsageInfo);
            recipeInfo.setmStrId(mStrFriendId);//此药所属的患者id
            recipeInfo.setmStrMedicineId(medicineInfo.getmStrMedicineId());//此药的id
            recipeInfo.setmStrMedicineName(medicineInfo.getmStrMedicineName());//此药的名称
            recipeInfo.setmStrSCDW(medicineInfo.getmStrSCDW());//此药的生产单位
            recipeInfo.setmStrGG(medicineInfo.getmStrGG());//此药的规格
            recipeInfo.setmStrInventory(medicineInfo.getmStrInventory());//此药的库存量

            boolean isContains = false;//是否已经存在了这个药品
            // Merges duplicates by medicine id. Adding the same medicine twice gives one entry
            // with quantity 2, not two entries, and that entry keeps its existing price and usage.
            for (int i = 0; i < mMedicineList.size(); i++) {
                RecipeInfo childInfo = mMedicineList.get(i);
                if (CommonUtils.isEqual(childInfo.getmStrMedicineId(), medicineInfo.getmStrMedicineId())) {//存在了这种药品
                    isContains = true;
                    UsageInfo childUsageInfo = childInfo.getmUsageInfo();
                    if (childUsageInfo==null)childUsageInfo=new UsageInfo();
                    childUsageInfo.setmNumber(childUsageInfo.getmNumber() + 1);
                    childInfo.setmUsageInfo(childUsageInfo);
                    break;
                }
            }
            if (!isContains) {
                //不存在了这种药品
                mMedicineList.add(recipeInfo);
            }
            //刷新总价
            refreshTotalPrice();

            //刷新列表
            mRecipeAdapter.setmMedicineList(mMedicineList);
            mRecipeAdapter.notifyDataSetChanged();
            if (mMedicineList.size() < MAX_COUNT) {
                mIvAddMedicine.setVisibility(View.VISIBLE);
            } else {
                mIvAddMedicine.setVisibility(View.GONE);
            }
        }else if (requestCode==FLAG_HOSPITAL && resultCode==RESULT_OK){
            //添加医院成功
            RecipeHospitalInfo hospitalInfo = (RecipeHospitalInfo) data.getSerializableExtra("hospitalInfo");
            RecipeDepartmentInfo departmentInfo = (RecipeDepartmentInfo) data.getSerializableExtra(" mDepartmentInfo");
            mStrHospitalId  = hospitalInfo.getmStrHospitalId();//医生所属的医院id
            mStrDepartmentId = departmentInfo.getmStrDepartmentId();

            //显示医院和科室
            String strHospitalName = hospitalInfo.getmStrHospitalName();
            String strDepartment = departmentInfo.getmStrDepartmentName();
            // Fills the recipe_028 format with the hospital name first, then the department name.
            String strHospitalAndDepartmentName = String.format(getString(R.string.recipe_028),strHospitalName,strDepartment);
            mTvHospital.setText(strHospitalAndDepartmentName);

            // A doctor type of "1" keeps the recipe_001 title; any other value switches it to
            // recipe_033.
            if (CommonUtils.isEqual(departmentInfo.getmStrDoctorType(),"1")){
                mTvTitle.setText(R.string.recipe_001);
                mTvRightBtn.setText(R.string.recipe_034);//保存
            }else{
                mTvTitle.setText(R.string.recipe_033);
                mTvRightBtn.setText(R.string.recipe_034);//保存
            }
        }else if (requestCode==MedicineRecipeAdapter.FLAG_USAGE && resultCode==RESULT_OK){
            // The editor returns a whole entry, which replaces the one at the returned position.
            // That position is 0 if the extra is absent.
            RecipeInfo recipeInfo = (RecipeInfo) data.getSerializableExtra("recipeInfo");
            int mPositon = data.getIntExtra("recipeInfoPosition",0);
            //替换对应位置的药品使用信息
            mMedicineList.set(mPositon,recipeInfo);
            //刷新总价
            refreshTotalPrice();

            //刷新列表
            mRecipeAdapter.setmMedicineList(mMedicineList);
            mRecipeAdapter.notifyDataSetChanged();
            if (mMedicineList.size() < MAX_COUNT) {
                mIvAddMedicine.setVisibility(View.VISIBLE);
            } else {
                mIvAddMedicine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取服务器的回调通知
     */
    private HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String msg) {
            ToastShowUtils.showErrorMessage(RecipeActivity.this, msg);
            mTvRightBtn.setText(R.string.recipe_034);
            mTvRightBtn.setClickable(true);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse headersResponse) {
            // A save response shows the recipe_017 message and closes the screen.
            if (response instanceof PrescriptionResponseInfo) {
                ToastShowUtils.showErrorMessage(RecipeActivity.this, R.string.recipe_017);
                finish();
            } else if (response != null && response instanceof UserInfoResponseInfo) {
                //获取用户个人信息
                UserInfoResponseInfo userInfoResponseInfo = (UserInfoResponseInfo) response;
                // The profile rows are filled from this object, and allergy codes are mapped to
                // labels below.
                mUserInfo = userInfoResponseInfo.getmUserInfo();
                mTvName.setText(mUserInfo.getStrName());//姓名
                mTvSex.setText(mUserInfo.getStrSex());//性别
                mTvAge.setText(mUserInfo.getStrAge());//年龄
                //过敏史
                String strAllergicType = mUserInfo.getStrAllergicType();
                // The codes 0/1 are shown as their labels, as in the patient list. An empty allergy
                // field is replaced by a fixed placeholder string, so the row is never left blank.
                if (CommonUtils.isEqual(strAllergicType, "0")) {
                    strAllergicType = getString(R.string.patient_013);
                } else if (CommonUtils.isEqual(strAllergicType, "1")) {
                    strAllergicType = getString(R.string.patient_014);
                } else if (CommonUtils.isStrEmpty(strAllergicType)) {
                    strAllergicType = getString(R.string.patient_032);
                }
                mTvAllergic.setText(strAllergicType);//过敏史
            } else {
                // Any other response, including null, shows the generic error toast.
                ToastShowUtils.showCommonErrorMsg(RecipeActivity.this);
            }
            // Runs after every branch, including after finish on a successful save.
            ProgressUtils.dismissProgressDialog();
        }
    };

    /**
     * Ignores the message's contents: every message it receives only recomputes the total.
     */
    private Handler mRefreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            refreshTotalPrice();
        }
    };

    /**
     * 统计总价
     */
    private void refreshTotalPrice(){
        float mTotalPrice = 0;
        for (int i = 0; i < mMedicineList.size(); i++) {
            RecipeInfo recipeInfo = mMedicineList.get(i);
            mTotalPrice += recipeInfo.getmUsageInfo().getmNumber() * recipeInfo.getmUsageInfo().getmPrice();
        }
        //保留两位小数
        String strRetainTow = String.format("%.2f",mTotalPrice);
        String strTotalPrice = String.format(getString(R.string.recipe_022),strRetainTow);
        mTvTotalPrice.setText(strTotalPrice);
        if (mMedicineList.size() < MAX_COUNT) {
            mIvAddMedicine.setVisibility(View.VISIBLE);
        } else {
            mIvAddMedicine.setVisibility(View.GONE);
        }
    }
}
