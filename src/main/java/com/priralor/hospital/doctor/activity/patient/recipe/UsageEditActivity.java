/*
 * Edits the usage details of one recipe item received through the intent and returns the item as
 * the activity result. On start it requests the frequency, usage and method option lists. The
 * response stores these lists for the three pickers, fills any empty choice with the first option,
 * and redraws the form. The quantity buttons, picker selections and save all change the same usage
 * info object held by mRecipeInfo. Saving copies the typed fields into it, then returns the recipe
 * together with the position it arrived with.
 */
package com.priralor.hospital.doctor.activity.patient.recipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.RecipeInfo;
import com.priralor.hospital.doctor.activity.patient.info.UsageEnumInfo;
import com.priralor.hospital.doctor.activity.patient.info.UsageInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.UsageResponseInfo;
import com.priralor.hospital.doctor.utils.DialogShowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Function:用法
 */
public class UsageEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;

    /**
     * Recipe item being edited, read from the "recipeInfo" extra; every handler changes its usage
     * info, and save returns the whole object.
     */
    private RecipeInfo mRecipeInfo;
    /**
     * Index of the item in the caller's list, read with a default of 0 and returned unchanged in
     * the result.
     */
    private int mRecipeInfoPosition;

    private TextView mTvMedicineName;
    private TextView mTvMedicineGG;
    private TextView mTvMedicineSCDW;
    private ImageView mIvNumAdd;
    private ImageView mIvNumSub;
    private EditText mEtNum;
    private EditText mEtPrice;
    private RelativeLayout mRlMedicineFreqBg;
    private TextView mTvMedicineFreq;
    private EditText mEtMedicineUsageNum;
    private TextView mTvMedicineUsage;
    private RelativeLayout mRlMedicineMethodBg;
    private TextView mTvMedicineMethod;
    private EditText mEtMore;

    private TextView mTvSave;

    /**
     * Option lists for the three pickers; they have no initializer and get their values only when
     * the enum response arrives.
     */
    private ArrayList<UsageEnumInfo> freqList;
    private ArrayList<UsageEnumInfo> usageList;
    private ArrayList<UsageEnumInfo> methodList;
    /**
     * Picker kinds passed to the dialog and handed back in its callback, where they select which
     * of the three choices an item updates.
     */
    private final int TYPE_FREQ = 1;
    private final int TYPE_USAGE = 2;
    private final int TYPE_METHOD = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_edit);

        // The enum request is sent before the first refreshView; its callback calls refreshView
        // again once defaults are filled in.
        requestServer();
        refreshView();
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.usage_edit_001);
        mIvBack = findViewById(R.id.iv_common_back);

        mIvBack.setOnClickListener(this);

        mRecipeInfo = (RecipeInfo) getIntent().getSerializableExtra("recipeInfo");
        mRecipeInfoPosition = getIntent().getIntExtra("recipeInfoPosition", 0);

        mTvMedicineName = findViewById(R.id.tv_usage_edit_medicine_name);
        mTvMedicineGG = findViewById(R.id.tv_usage_edit_medicine_gg);
        mTvMedicineSCDW = findViewById(R.id.tv_usage_edit_medicine_factory);
        mIvNumAdd = findViewById(R.id.iv_usage_edit_add);
        mIvNumAdd.setOnClickListener(this);
        mIvNumSub = findViewById(R.id.iv_usage_edit_sub);
        mIvNumSub.setOnClickListener(this);
        mEtNum = findViewById(R.id.et_usage_edit_num);
        mEtPrice = findViewById(R.id.et_usage_edit_price);
        mRlMedicineFreqBg = findViewById(R.id.rl_usage_edit_freq_bg);
        mRlMedicineFreqBg.setOnClickListener(this);
        mTvMedicineFreq = findViewById(R.id.tv_usage_edit_freq);
        mEtMedicineUsageNum = findViewById(R.id.et_usage_edit_usage_num);
        mTvMedicineUsage = findViewById(R.id.tv_usage_edit_usage);
        mTvMedicineUsage.setOnClickListener(this);
        mRlMedicineMethodBg = findViewById(R.id.rl_usage_edit_method_bg);
        mRlMedicineMethodBg.setOnClickListener(this);
        mTvMedicineMethod = findViewById(R.id.tv_usage_edit_method);
        mEtMore = findViewById(R.id.et_usage_edit_more);

        mTvSave = findViewById(R.id.tv_usage_edit_save);
        mTvSave.setOnClickListener(this);
    }

    /**
     * 更新界面
     */
    private void refreshView() {
        // With no recipe nothing is filled; with a recipe but no usage info, only the three
        // medicine text lines are set.
        if (mRecipeInfo != null) {
            mTvMedicineName.setText(mRecipeInfo.getmStrMedicineName());
            mTvMedicineGG.setText(mRecipeInfo.getmStrGG());
            mTvMedicineSCDW.setText(mRecipeInfo.getmStrSCDW());

            UsageInfo usageInfo = mRecipeInfo.getmUsageInfo();
            if (usageInfo != null) {
                // Numbers are shown through string concatenation, so a count of 3 appears as "3";
                // null text fields are shown as empty rather than as "null".
                mEtNum.setText(usageInfo.getmNumber() + "");
                mEtPrice.setText(usageInfo.getmPrice() + "");
                mTvMedicineFreq.setText(usageInfo.getmStrMedicineFreq() == null ? "" : usageInfo.getmStrMedicineFreq());
                mEtMedicineUsageNum.setText(usageInfo.getmUsageEveryTime() == null ? "" : usageInfo.getmUsageEveryTime());
                mTvMedicineUsage.setText(usageInfo.getmStrMedicineUsage() == null ? "" : usageInfo.getmStrMedicineUsage());
                mTvMedicineMethod.setText(usageInfo.getmStrMedicineMethod() == null ? "" : usageInfo.getmStrMedicineMethod());
                mEtMore.setText(usageInfo.getmStrMoreInfo() == null ? "" : usageInfo.getmStrMoreInfo());
            }
        }
    }

    /**
     * 请求服务器
     */
    private void requestServer() {
        // Only the stored token is sent; the progress dialog shown here is closed by the callback
        // on both the response and error paths.
        ProgressUtils.showProgressDialog(this);
        Map<String, String> mapTemp = new HashMap<>();
        mapTemp.put("token", mIDataSPManager.getStrToken());
        HttpRequestUtils.postDataRequest(ApiUrl.MEDICINE_ENUM_URL,
                mapTemp, ApiID.API_ID_MEDICINE_ENUM, this, mRequestCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back: //返回
                finish();
                break;
            case R.id.iv_usage_edit_add: //+1
                addClickListener();
                break;
            case R.id.iv_usage_edit_sub: //-1
                subClickListener();
                break;
            case R.id.rl_usage_edit_freq_bg: //每日频率
                usageDialogShow(freqList, TYPE_FREQ);
                break;
            case R.id.tv_usage_edit_usage: //用法
                usageDialogShow(usageList, TYPE_USAGE);
                break;
            case R.id.rl_usage_edit_method_bg: //使用方法
                usageDialogShow(methodList, TYPE_METHOD);
                break;
            case R.id.tv_usage_edit_save: //保存
                saveClickListener();
                break;

        }
    }

    /**
     * 保存事件
     */
    private void saveClickListener() {
        // The three enum choices were already written into usageInfo by their own handlers; the
        // typed fields are copied here, at save time.
        UsageInfo usageInfo = mRecipeInfo.getmUsageInfo();
        // Quantity and price come from their text boxes, so an edit typed by hand is kept.
        usageInfo.setmNumber(CommonUtils.convertInt(mEtNum.getText().toString().trim()));
        usageInfo.setmPrice(CommonUtils.convertFloat(mEtPrice.getText().toString().trim()));
        // The per-dose amount and the notes are kept as trimmed text, not parsed.
        usageInfo.setmUsageEveryTime(mEtMedicineUsageNum.getText().toString().trim());
        usageInfo.setmStrMoreInfo(mEtMore.getText().toString().trim());

        // The result uses the same extra keys the screen was opened with, so the caller receives
        // the edited recipe next to the position it sent.
        Intent intent = new Intent();
        intent.putExtra("recipeInfo", mRecipeInfo);
        intent.putExtra("recipeInfoPosition", mRecipeInfoPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 减少数量
     */
    private void subClickListener() {
        // The count is read from the text box rather than the stored value, so a hand-typed number
        // is the starting point.
        UsageInfo usageInfo = mRecipeInfo.getmUsageInfo();
        int numCurr = CommonUtils.convertInt(mEtNum.getText().toString().trim());
        // The floor is 1: 3 becomes 2 and 1 stays 1; a typed 0 fails the test and is written back
        // as 0.
        if (numCurr > 1) {
            --numCurr;
        }
        // The text box and the usage info are both updated, so they agree even if save is pressed
        // next.
        mEtNum.setText(numCurr + "");
        usageInfo.setmNumber(numCurr);
        mRecipeInfo.setmUsageInfo(usageInfo);
    }

    /**
     * 增加数量，不超过库存
     */
    private void addClickListener() {
        UsageInfo usageInfo = mRecipeInfo.getmUsageInfo();
        // Stock is stored as a string and parsed on each click; the count rises only while it is
        // below the stock.
        int inventory = CommonUtils.convertInt(mRecipeInfo.getmStrInventory());
        int numCurr = CommonUtils.convertInt(mEtNum.getText().toString().trim());

        // With a stock of 5, a count of 4 becomes 5; at 5 the count stays and a toast shows; a
        // typed 7 also stays 7 with the toast, because only growth is blocked.
        if (numCurr < inventory) {
            ++numCurr;
        } else {
            ToastShowUtils.showErrorMessage(this, R.string.usage_edit_013);
        }
        mEtNum.setText(numCurr + "");
        usageInfo.setmNumber(numCurr);
        mRecipeInfo.setmUsageInfo(usageInfo);
    }

    /**
     * 枚举选项
     */
    private void usageDialogShow(ArrayList<UsageEnumInfo> list, final int type) {
        // The dialog reports the picked entry together with its type; the handler stores both the
        // display text and the id, then writes the text into the matching label.
        DialogShowUtils.getInstance().usageEnumDialogShow(this, list, type, new DialogShowUtils.DialogUsageItemClickListener() {
            @Override
            public void onUsageItemClickListener(UsageEnumInfo info, int type) {
                UsageInfo usageInfo = mRecipeInfo.getmUsageInfo();

                // The switch uses the callback's own type argument, which shadows the outer one; a
                // type matching no case leaves the usage info unchanged before it is stored back.
                switch (type) {
                    case TYPE_FREQ:
                        usageInfo.setmStrMedicineFreq(info.getDesc());
                        usageInfo.setmStrMedicineFreqId(info.getId());
                        mTvMedicineFreq.setText(info.getDesc());
                        break;

                    case TYPE_USAGE:
                        usageInfo.setmStrMedicineUsage(info.getDesc());
                        usageInfo.setmStrMedicineUsageId(info.getId());
                        mTvMedicineUsage.setText(info.getDesc());
                        break;

                    case TYPE_METHOD:
                        usageInfo.setmStrMedicineMethod(info.getDesc());
                        usageInfo.setmStrMedicineMethodId(info.getId());
                        mTvMedicineMethod.setText(info.getDesc());
                        break;
                }
                mRecipeInfo.setmUsageInfo(usageInfo);
            }
        });
    }


    /**
     * Runs once per enum request; it is the only place the three option lists are set.
     */
    private HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onResponse(Object response, HeadersResponse headers) {
            // A null response and a response of any other type both end in the generic error
            // toast.
            if (response != null) {
                if (response instanceof UsageResponseInfo) {
                    UsageResponseInfo usageResponseInfo = (UsageResponseInfo) response;
                    // The first entry of each enum list is the default for a choice the recipe
                    // arrived without; choices made earlier are kept.
                    UsageInfo usageInfo = mRecipeInfo.getmUsageInfo();
                    freqList = usageResponseInfo.getFreqList();
                    // With a freqList of entries A and B and an empty frequency id, A's text and
                    // id are taken; a recipe that already has an id keeps its choice.
                    if (CommonUtils.isStrEmpty(usageInfo.getmStrMedicineFreqId())) {
                        usageInfo.setmStrMedicineFreq(freqList.get(0).getDesc());
                        usageInfo.setmStrMedicineFreqId(freqList.get(0).getId());
                    }

                    usageList = usageResponseInfo.getUsageList();
                    if (CommonUtils.isStrEmpty(usageInfo.getmStrMedicineUsageId())) {
                        usageInfo.setmStrMedicineUsage(usageList.get(0).getDesc());
                        usageInfo.setmStrMedicineUsageId(usageList.get(0).getId());
                    }

                    methodList = usageResponseInfo.getMethodList();
                    if (CommonUtils.isStrEmpty(usageInfo.getmStrMedicineMethodId())) {
                        usageInfo.setmStrMedicineMethod(methodList.get(0).getDesc());
                        usageInfo.setmStrMedicineMethodId(methodList.get(0).getId());
                    }

                    // Runs after the defaults so the labels show them; it also rewrites the
                    // quantity, price, per-dose and note boxes from the stored usage info.
                    refreshView();
                } else {
                    ToastShowUtils.showCommonErrorMsg(UsageEditActivity.this);
                }
            } else {
                ToastShowUtils.showCommonErrorMsg(UsageEditActivity.this);
            }
            // Closed on every response path, after the form has been updated.
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onError(String error) {
            // The error text is shown as received; the option lists keep whatever they held
            // before.
            ToastShowUtils.showErrorMessage(UsageEditActivity.this, error);
            ProgressUtils.dismissProgressDialog();
        }
    };

}
