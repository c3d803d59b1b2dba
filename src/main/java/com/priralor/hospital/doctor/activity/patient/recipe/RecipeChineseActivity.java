/*
 * Builds a Chinese herbal prescription for one patient. Setting up the layout binds the views and
 * requests the patient's profile and case images. The doctor must first pick a hospital and
 * department through a result activity. Only then can the add button open a popup that searches
 * medicines by keyword, using the chosen type and hospital. Each tapped result is appended to the
 * prescription list. The detail button copies the form into a RecipeChineseDetailInfo and opens
 * the detail screen, whose result either refills the text fields or closes this screen. One shared
 * callback handles all three kinds of request and tells them apart by the response's class.
 */
package com.priralor.hospital.doctor.activity.patient.recipe;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.SoftInputUtil;
import com.library.base.utils.ToastShowUtils;
import com.library.pdf.PDFActivity;
import com.library.view.RListView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.UserInfo;
import com.priralor.hospital.doctor.activity.patient.adapter.CaseImageAdapter;
import com.priralor.hospital.doctor.activity.patient.adapter.MedicineRecipeChineseAdapter;
import com.priralor.hospital.doctor.activity.patient.adapter.PopMedicineAdapter;
import com.priralor.hospital.doctor.activity.patient.info.MedicineChineseInfo;
import com.priralor.hospital.doctor.activity.patient.info.RecipeChineseDetailInfo;
import com.priralor.hospital.doctor.activity.patient.info.RecipeDepartmentInfo;
import com.priralor.hospital.doctor.activity.patient.info.RecipeHospitalInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.CaseImageResponseInfo;
import com.priralor.hospital.doctor.http.factory.MedicineChineseResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserInfoResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 中草药处方基本信息
 */
public class RecipeChineseActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CaseImageAdapter.OnItemClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ScrollView mSvContentBg;

    /**
     * Carries the form to the detail screen, and is replaced by the object that screen hands back
     * in onActivityResult.
     */
    private RecipeChineseDetailInfo mRecipeChineseDetailInfo;

    private TextView mTvName;
    private TextView mTvSex;
    private TextView mTvAge;
    private RelativeLayout mRlHospitalBg;
    private TextView mTvHospital;
    private TextView mTvRecipeDetail;
    private EditText mEtDisease;
    private EditText mEtSyndrome;
    private RecyclerView mRvCase;
    private CaseImageAdapter mCaseImageAdapter;
    /**
     * Replaced wholesale by each case-image response; onItemClick indexes this same list, so it
     * must stay the one handed to the adapter.
     */
    private ArrayList<String> mCaseImgList;
    private ImageView mIvAddMedicine;
    private RadioGroup mRgMedicineType;
    private RListView mRlvMedicine;
    private PopMedicineAdapter mPopMedicineAdapter;
    /**
     * Search results for the open popup. showPopWindow recreates it empty, and each search
     * response replaces it, so item clicks index the list the adapter currently shows.
     */
    private ArrayList<MedicineChineseInfo> mPopMedicineList;
    /**
     * These request codes are the only way onActivityResult tells the hospital flow from the
     * detail flow.
     */
    private final int FLAG_DETAIL = 1002; // 请求处方详情页
    private final int FLAG_HOSPITAL = 1001; // 请求返回医院科室信息

    /**
     * These are sent as "lb" in every medicine search and stored as the prescription mode.
     */
    private final String TYPE_PIECES = "1"; // 片剂
    private final String TYPE_GRAIN = "2"; // 颗粒剂
    private MedicineRecipeChineseAdapter mMedicineChineseAdapter;
    /**
     * Medicines picked so far. It is shared with MedicineRecipeChineseAdapter, and nothing checks
     * for duplicates, so tapping the same result twice adds it twice.
     */
    private ArrayList<MedicineChineseInfo> mMedicineList;
    private UserInfo mUserInfo;
    private String mStrFriendId;
    /**
     * Both stay null until the hospital screen returns RESULT_OK. The add button needs both
     * non-empty, and the hospital id goes into every medicine search.
     */
    private String mStrHospitalId, mStrDepartmentId;
    private RecyclerView mRvMedicine;
    private PopupWindow mMedicinePopup;
    /**
     * Starts as pieces. It is changed only by the radio group and read when searching and when
     * building the detail info.
     */
    private String mMedicineType = TYPE_PIECES;
    private EditText mEtKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_chinese);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.recipe_001);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        // getView
        mSvContentBg = findViewById(R.id.sv_rl_recipe_chinese_content_bg);
        mRecipeChineseDetailInfo = new RecipeChineseDetailInfo();
        mTvName = findViewById(R.id.tv_recipe_chinese_name);
        mTvSex = findViewById(R.id.tv_recipe_chinese_sex);
        mTvAge = findViewById(R.id.tv_recipe_chinese_age);

        // get friend id
        mStrFriendId = getIntent().getStringExtra("patientId");

        // Created before the adapter below so that the adapter and the click handler work on the
        // same list instance.
        mMedicineList = new ArrayList<>();

        mRlHospitalBg = findViewById(R.id.rl_recipe_chinese_hospital_bg);
        mRlHospitalBg.setOnClickListener(this);
        mTvHospital = findViewById(R.id.tv_recipe_chinese_hospital);

        mTvRecipeDetail = findViewById(R.id.tv_recipe_chinese_medicine_detail);
        mTvRecipeDetail.setOnClickListener(this);

        mEtDisease = findViewById(R.id.et_recipe_chinese_disease);
        mEtSyndrome = findViewById(R.id.et_recipe_chinese_syndrome);

        mRvCase = findViewById(R.id.rv_recipe_chinese_case);

        mCaseImgList = new ArrayList<>();
        // The list starts empty; a horizontal LinearLayoutManager then lays out the case images as
        // a single scrolling row.
        mCaseImageAdapter = new CaseImageAdapter(this, mCaseImgList);
        mRvCase.setAdapter(mCaseImageAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvCase.setLayoutManager(linearLayoutManager);
        mCaseImageAdapter.setOnItemClickListener(this);

        mIvAddMedicine = findViewById(R.id.iv_recipe_chinese_medicine_add);
        mIvAddMedicine.setOnClickListener(this);

        mRgMedicineType = findViewById(R.id.rg_recipe_chinese_type);
        mRgMedicineType.setOnCheckedChangeListener(this);

        mRlvMedicine = findViewById(R.id.lv_recipe_chinese_medicine);
        mMedicineChineseAdapter = new MedicineRecipeChineseAdapter(this, mMedicineList);
        mRlvMedicine.setAdapter(mMedicineChineseAdapter);

        // Requests go out only after every view is bound, because the callback writes straight
        // into mTvName, mRvCase and the adapters.
        requestServer();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Changing the type neither clears the chosen medicines nor re-runs the search; it only
        // affects the next search and the saved prescription mode.
        switch (checkedId) {
            case R.id.rb_recipe_chinese_type_pieces:
                // 片
                mMedicineType = TYPE_PIECES;
                break;
            case R.id.rb_recipe_chinese_type_grain:
                // 粒
                mMedicineType = TYPE_GRAIN;
                break;
        }
    }

    /**
     * Each call builds a new popup, a new result list and a new adapter, so results from an
     * earlier opening are not kept.
     */
    private void showPopWindow() {
        // 加载布局
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_chinese_medicine, null);
        mEtKeyword = popupView.findViewById(R.id.et_popup_chinese_medicine_keyword);

        // 创建PopupWindow
        mMedicinePopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // 需要设置一下此参数，点击外边可消失
        mMedicinePopup.setBackgroundDrawable(new ColorDrawable(0));
        //设置点击窗口外边窗口消失
        mMedicinePopup.setFocusable(true);
        mMedicinePopup.setOutsideTouchable(true);

        //软键盘始终显示
        mMedicinePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // 显示在底部
        mMedicinePopup.showAtLocation((View) findViewById(R.id.iv_recipe_chinese_medicine_add), Gravity.BOTTOM, 0, 0);

        // 显示软件盘
        mEtKeyword.setFocusable(true);
        mEtKeyword.requestFocus();


        mRvMedicine = popupView.findViewById(R.id.rv_popup_chinese_medicine);

        mPopMedicineList = new ArrayList<>();
        // The adapter exists before the keyword watcher is attached below, so any search response
        // already has an adapter to fill.
        mPopMedicineAdapter = new PopMedicineAdapter(this, mPopMedicineList);
        mRvMedicine.setAdapter(mPopMedicineAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvMedicine.setLayoutManager(linearLayoutManager);

        mEtKeyword.addTextChangedListener(mKeywordWatcher);

        // 点击事件
        mPopMedicineAdapter.setOnItemClickListener(popMedicineClickListener);
    }

    private PopMedicineAdapter.OnItemClickListener popMedicineClickListener = new PopMedicineAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Adds the same object the popup row holds, taken from the current search list at the
            // tapped position.
            mMedicineList.add(mPopMedicineList.get(position));

            // 收起键盘
            SoftInputUtil.hideSoftInput(RecipeChineseActivity.this, mEtKeyword);

            // pop消失
            mMedicinePopup.dismiss();

            mMedicineChineseAdapter.setmMedicineList(mMedicineList);
            mMedicineChineseAdapter.notifyDataSetChanged();

            // The list's top is its offset within the scroll content. Scrolling to that offset
            // brings the medicine list into view after an add.
            int top = mRlvMedicine.getTop();

            mSvContentBg.smoothScrollTo(0, top);
        }
    };

    private TextWatcher mKeywordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 延时请求
            mKeywordHandler.postDelayed(mKeywordRunnable, 50);
        }
    };
    private Runnable mKeywordRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the thread that owns mKeywordHandler.
            requestMedicineServer();
        }
    };


    /**
     * 按关键字请求药品列表
     */
    public void requestMedicineServer() {
        // The keyword is trimmed and sent even when empty. The hospital id is non-empty here
        // because the popup only opens after addMedicineClickListener checks it.
        Map<String, String> params = new HashMap<>();
        params.put("token", mIDataSPManager.getStrToken());
        params.put("lb", mMedicineType);
        params.put("hospital_id", mStrHospitalId);
        params.put("keyword", mEtKeyword.getText().toString().trim());
        HttpRequestUtils.postDataRequest(ApiUrl.TCM_MEDICINE_URL, params, ApiID.API_ID_TCM_MEDICINE, this, mRequestCallBack);
    }

    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity, so
     * posted searches run on that thread.
     */
    private Handler mKeywordHandler = new Handler();

    /**
     * 请求患者基本信息和处方图片
     */
    public void requestServer() {

        // One dialog covers two requests. Every response or error calls dismiss, so the first
        // reply to arrive hides it.
        ProgressUtils.showProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("token", mIDataSPManager.getStrToken());
        params.put("user_id", mStrFriendId);
        HttpRequestUtils.postDataRequest(ApiUrl.USER_INFO_URL, params, ApiID.API_ID_USER_INFO,
                this, mRequestCallBack);

        // Reuses the same params map, so both requests send an identical token and user_id.
        HttpRequestUtils.postDataRequest(ApiUrl.GET_PRESCRIPTION_IMG_URL, params, ApiID.API_ID_PRESCRIPTION_IMG,
                this, mRequestCallBack);
    }

    /**
     * One callback serves the profile, case-image and medicine-search requests. It chooses a
     * branch by the response's runtime class.
     */
    private HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String errorTip) {
            ToastShowUtils.showErrorMessage(RecipeChineseActivity.this, errorTip);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse headers) {

            if (response != null && response instanceof UserInfoResponseInfo) {
                UserInfoResponseInfo userInfoResponseInfo = (UserInfoResponseInfo) response;
                mUserInfo = userInfoResponseInfo.getmUserInfo();

                mTvName.setText(mUserInfo.getStrName());
                mTvSex.setText(mUserInfo.getStrSex());
                mTvAge.setText(mUserInfo.getStrAge());
            } else if (response != null && response instanceof CaseImageResponseInfo) {
                CaseImageResponseInfo caseImageResponseInfo = (CaseImageResponseInfo) response;
                mCaseImgList = caseImageResponseInfo.getmImageList();
                // The strip is hidden when the list is null or empty, yet the adapter still
                // receives that value.
                if (mCaseImgList == null || mCaseImgList.size() == 0) {
                    mRvCase.setVisibility(View.GONE);
                } else {
                    mRvCase.setVisibility(View.VISIBLE);
                }
                mCaseImageAdapter.setmImageList(mCaseImgList);
                mCaseImageAdapter.notifyDataSetChanged();
            } else if (response != null && response instanceof MedicineChineseResponseInfo) {
                MedicineChineseResponseInfo medicineChineseResponseInfo = (MedicineChineseResponseInfo) response;
                mPopMedicineList = medicineChineseResponseInfo.getmMedicineList();
                mPopMedicineAdapter.setmMedicineList(mPopMedicineList);
                mPopMedicineAdapter.notifyDataSetChanged();
            } else {
                // Any response of an unexpected class, or a null one, produces only a generic
                // error toast.
                ToastShowUtils.showCommonErrorMsg(RecipeChineseActivity.this);
            }
            // Reached for every response type, including searches that never showed a dialog.
            ProgressUtils.dismissProgressDialog();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.rl_recipe_chinese_hospital_bg:
                // 选择医院
                hospitalClickListener();
                break;
            case R.id.tv_recipe_chinese_medicine_detail:
                recipeDetailClickListener();
                break;
            case R.id.iv_recipe_chinese_medicine_add:
                // 添加常用药
                addMedicineClickListener();
                break;
        }
    }

    /**
     * Copies the current form and type into the detail info. It does nothing when no medicine is
     * chosen. Because medicines can only be added after a hospital is picked, a non-empty list
     * means the ids were set at some point.
     */
    private void recipeDetailClickListener() {
        mRecipeChineseDetailInfo.setPatientId(mStrFriendId);
        mRecipeChineseDetailInfo.setHospitalId(mStrHospitalId);
        mRecipeChineseDetailInfo.setDepartmentId(mStrDepartmentId);
        String disease = mEtDisease.getText().toString().trim();
        mRecipeChineseDetailInfo.setDiffOfDisease(disease);
        String syndrome = mEtSyndrome.getText().toString().trim();
        mRecipeChineseDetailInfo.setDiscriminate(syndrome);
        mRecipeChineseDetailInfo.setPrescriptionMode(mMedicineType);

        if (mMedicineList != null && mMedicineList.size() > 0) {
            mRecipeChineseDetailInfo.setMedicineList(mMedicineList);
            Intent recipeIntent = new Intent(this, RecipeChineseDetailActivity.class);
            recipeIntent.putExtra("mRecipeChineseDetailInfo", mRecipeChineseDetailInfo);
            baseStartActivityForResult(recipeIntent, FLAG_DETAIL);
        }
    }

    private void hospitalClickListener() {
        Intent hospitalIntent = new Intent(this,
                RecipeHospitalActivity.class);
        // The picker's reply arrives in onActivityResult under FLAG_HOSPITAL.
        baseStartActivityForResult(hospitalIntent, FLAG_HOSPITAL);
    }

    private void addMedicineClickListener() {
        // Both ids must be non-empty; otherwise the recipe_029 message is shown and no popup
        // opens.
        if (CommonUtils.isStrEmpty(mStrHospitalId) || CommonUtils.isStrEmpty(mStrDepartmentId)) {
            ToastShowUtils.showErrorMessage(this, R.string.recipe_029);
        } else {
            showPopWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker keeps the previous hospital and
        // department.
        if (requestCode == FLAG_HOSPITAL && resultCode == RESULT_OK) {
            // 科室信息 传递
            RecipeHospitalInfo hospitalInfo = (RecipeHospitalInfo) data.getSerializableExtra("hospitalInfo");
            RecipeDepartmentInfo departmentInfo = (RecipeDepartmentInfo) data.getSerializableExtra(" mDepartmentInfo");

            // The hospital and department ids are replaced together from the two returned objects.
            mStrHospitalId = hospitalInfo.getmStrHospitalId();
            mStrDepartmentId = departmentInfo.getmStrDepartmentId();

            String hospitalName = hospitalInfo.getmStrHospitalName();
            String departmentName = departmentInfo.getmStrDepartmentName();
            // Fills the recipe_028 template with the hospital name first and the department name
            // second.
            String format = String.format(getString(R.string.recipe_028), hospitalName, departmentName);
            mTvHospital.setText(format);

            // A doctor type of "1" keeps the starting title recipe_001; any other value, null
            // included, switches to recipe_033.
            if (CommonUtils.isEqual(departmentInfo.getmStrDoctorType(), "1")) {
                mTvTitle.setText(R.string.recipe_001);
            } else {
                mTvTitle.setText(R.string.recipe_033);
            }
        } else if (requestCode == FLAG_DETAIL && resultCode == RESULT_OK) {
            // 处方详情 返回
            mRecipeChineseDetailInfo = (RecipeChineseDetailInfo) data.getSerializableExtra("mRecipeChineseDetailInfo");
            // A missing flag reads as 0. A flag of 1, or a missing info object, closes this
            // screen. Only flag 0 with an info object restores the two text fields from it.
            int resultFlag = data.getIntExtra("resultFlag", 0);
            if (mRecipeChineseDetailInfo == null || resultFlag != 0) {
                finish();
            } else {
                mEtDisease.setText(mRecipeChineseDetailInfo.getDiffOfDisease());
                mEtSyndrome.setText(mRecipeChineseDetailInfo.getDiscriminate());
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // The tapped entry is read from mCaseImgList at the adapter position and handed to
        // PDFActivity as "pdfPath".
        String pdfPath = mCaseImgList.get(position);
        Intent pdfIntent = new Intent(this, PDFActivity.class);
        pdfIntent.putExtra("pdfPath", pdfPath);
        baseStartActivity(pdfIntent);
    }
}
