/*
 * Lets the user search a hospital's medicines page by page and returns the tapped medicine to the
 * caller, but only when its stock is above zero. The hospital id comes from the launching intent
 * and is sent with every request, together with the search keyword and page. onRefresh and
 * onLoadMore set the shared page and request-type fields before requestServerData posts the
 * request. The shared callback then replaces the list on a refresh, appends on any other type, and
 * steps the page back when a load-more fails. No total page count is tracked here, so load-more is
 * not bounded by one.
 */
package com.priralor.hospital.doctor.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.library.refresh.XRecyclerview.XRecyclerView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.adapter.MedicineAddAdapter;
import com.priralor.hospital.doctor.activity.patient.info.MedicineInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.MedicineListResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加药品页
 */
public class MedicineAddActivity extends BaseActivity
        implements View.OnClickListener, XRecyclerView.LoadingListener, XBaseAdapter.OnItemClickListener
        , TextView.OnEditorActionListener{

    private TextView mTvTitle;

    private ImageView mIvBack; // 返回键

    private EditText mEtSearch; // 搜索框

    private XRecyclerView mRecyclerView; // 内容列表
    private ArrayList<MedicineInfo> mMedicineList; // 数据源

    private MedicineAddAdapter mMedicineAdapter;    // 数据适配器

    private int mPageCurrent = 1;  // 当前页
    /**
     * Starts at 0 rather than 1; the callback clears the list only when the type is exactly 1, so
     * until onRefresh runs, results would be appended.
     */
    private int mRequestType = 0; // 请求类型(1：刷新；2：加载更多)

    private String mStrHospitalId; // 医院Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_add);
    }

    @Override
    protected void resetLayout() {
        // getStringExtra returns null when the launching intent carries no "hospitalId", and that
        // value is then put into every request map as is.
        mStrHospitalId = getIntent().getStringExtra("hospitalId");
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.recipe_010);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mEtSearch = findViewById(R.id.et_medicine_add_search_content);
        mEtSearch.setOnEditorActionListener(this);

        mRecyclerView = findViewById(R.id.xrv_medicine_add_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // 刷新动画
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);

        mRecyclerView.setArrowImageView(R.drawable.icon_font_downgrey);
        mRecyclerView.setItemAnimator(XRecyclerView.ItemType.FadeInLeft);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.setLoadingListener(this);

        mMedicineList = new ArrayList<MedicineInfo>();
        mMedicineAdapter = new MedicineAddAdapter(this, mMedicineList);
        mMedicineAdapter.setIsAnimate(false);
        mRecyclerView.setAdapter(mMedicineAdapter);

        mRecyclerView.setRefreshing(true); // 开始刷新
        mMedicineAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back: // 返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        mRequestType = 1;
        mPageCurrent = 1;
        requestServerData();
    }

    @Override
    public void onLoadMore() {
        // Always advances one page with no upper bound: successive calls ask for pages 2, 3, 4 and
        // so on, and onError steps back one page after a failed call.
        mRequestType = 2;
        mPageCurrent += 1;
        requestServerData();
    }

    /**
     * Item点击处理方法
     * @param holder   ViewHolder
     * @param v        View
     * @param position 位置
     */
    @Override
    public void onItemClick(XBaseAdapter.BaseViewHolder holder, View v, int position) {
        MedicineInfo medicineInfo = mMedicineList.get(position);
        // The stock string is converted to an int, and only a value of 1 or more lets the medicine
        // be picked.
        int fInventory = CommonUtils.convertInt(medicineInfo.getmStrInventory());
        if (fInventory > 0) {
            Intent intent = new Intent();
            intent.putExtra("medicineInfo", medicineInfo);
            setResult(RESULT_OK, intent);
            finish();
        } else { // 库存不足
            // With no stock, the activity stays open and shows a message instead of returning a
            // result.
            ToastShowUtils.showErrorMessage(this, R.string.recipe_031);
        }
    }

    /**
     * 处理EditText输入栏响应事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action restarts the list; returning false for any other
        // action leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onRefresh();
            return true;
        }
        return false;
    }

    /**
     * 请求数据处理方法
     */
    private void requestServerData() {
        // The search text is read when each request is built, so load-more pages use whatever is
        // in the box at that moment.
        String medicineName = mEtSearch.getText().toString().trim();
        ProgressUtils.showProgressDialog(this); // 显示进度框
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mIDataSPManager.getStrToken());
        param.put("pageCurrent", "" + mPageCurrent);
        // This is the intent extra read in resetLayout, possibly null, and it is sent unchanged
        // with each page request.
        param.put("hospital_id", mStrHospitalId);
        param.put("keyword", medicineName);
        HttpRequestUtils.postDataRequest(ApiUrl.MEDICINE_LIST_URL,
                param, ApiID.API_ID_MEDICINE_LIST, this, mRequestCallBack);
    }

    /** 服务器回调 */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        /**
         * 服务器响应失败
         * @param error 错误信息
         */
        @Override
        public void onError(String error) {
            ToastShowUtils.showErrorMessage(MedicineAddActivity.this, error);
            ProgressUtils.dismissProgressDialog(); // 取消进度框
            // Reverts the increment made by onLoadMore, so a failed request for page 4 leaves
            // mPageCurrent at 3 and the next load-more retries page 4.
            if (mRequestType == 2) { // 加载更多
                mPageCurrent -= 1;
            }
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }

        /**
         * 服务器响应Response处理
         * @param object  参数
         * @param headers Headers
         */
        @Override
        public void onResponse(Object object, HeadersResponse headers) {
            if (object instanceof MedicineListResponseInfo) {
                MedicineListResponseInfo response = (MedicineListResponseInfo) object;
                ArrayList<MedicineInfo> medicineList = response.getmMedicineList();
                // Only a refresh (type 1) clears the old rows; every other type appends the
                // returned page to the existing ones.
                if (mRequestType == 1) { // 清空数据源
                    mMedicineList.clear();
                }
                mMedicineList.addAll(medicineList);
                mMedicineAdapter.notifyDataSetChanged();
                mMedicineAdapter.setFirstOnly(true);
            } else {
                // An unexpected response type shows the generic error and leaves the current rows
                // unchanged.
                ToastShowUtils.showCommonErrorMsg(MedicineAddActivity.this);
            }
            // Both indicators are completed after every response, so neither the refresh nor the
            // load-more spinner stays visible.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            ProgressUtils.dismissProgressDialog(); // 取消进度框
        }
    };
}
