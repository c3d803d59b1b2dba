/*
 * Shows a paged medicine list searched by medicine name and manufacturer, and returns the tapped
 * medicine to the caller as its result. It shares its layout with the disease list but shows the
 * name/firm search bar and hides the keyword bar. Any of the three editors can start a search
 * through onEditorAction, but only the name and firm boxes are read into the request. onRefresh
 * and onLoadMore set the shared page and request-type fields before requestServerData posts. The
 * shared callback replaces or appends rows, records the total page count that limits load-more,
 * and steps the page back when a load-more fails.
 */
package com.priralor.hospital.doctor.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.library.base.BaseActivity;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.library.refresh.XRecyclerview.XRecyclerView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.adapter.MedicineAdapter;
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
 * 药品列表页
 */
public class MedicineListActivity extends BaseActivity
        implements View.OnClickListener, XRecyclerView.LoadingListener, XBaseAdapter.OnItemClickListener
        , TextView.OnEditorActionListener{

    private TextView mTvTitle;

    private ImageView mIvBack; // 返回键

    private LinearLayout mLlSearchBg; // 搜索布局

    private EditText mEtSearch; // 关键字搜索框
    private EditText mEtNameSearch; // 药品名称搜索框
    private EditText mEtFirmSearch; // 生产厂家搜索框

    private RelativeLayout mRlSearchBg; // 搜索布局

    private XRecyclerView mRecyclerView; // 内容列表
    private ArrayList<MedicineInfo> mMedicineList; // 数据源

    private MedicineAdapter mMedicineAdapter;    // 数据适配器

    /**
     * Starts at 0, so before the first successful response onLoadMore finds 0 > 1 false and
     * reports that there are no more pages.
     */
    private int mTotalPage = 0; // 总页数
    private int mPageCurrent = 1;  // 当前页
    /**
     * Written by onRefresh and onLoadMore just before each request and read by the callback, so it
     * always describes the most recently started request.
     */
    private int mRequestType = 1; // 请求类型(1：刷新；2：加载更多)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_list);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.medicine_001);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mLlSearchBg = findViewById(R.id.ll_medicine_list_search_name_bg);
        // The name/firm search bar is shown and the keyword bar is hidden, which is the opposite
        // setup to the disease list that shares this layout.
        mLlSearchBg.setVisibility(View.VISIBLE);

        mRlSearchBg = findViewById(R.id.rl_medicine_list_search_keyword_bg);
        mRlSearchBg.setVisibility(View.GONE);

        mEtSearch = findViewById(R.id.et_medicine_list_search_content);
        // The keyword box still gets the listener, but its text is never read, so it only restarts
        // the list; the name and firm boxes supply the actual search terms.
        mEtSearch.setOnEditorActionListener(this);
        mEtNameSearch = findViewById(R.id.et_medicine_list_medicine_name);
        mEtNameSearch.setOnEditorActionListener(this);
        mEtFirmSearch = findViewById(R.id.et_medicine_list_medicine_firm);
        mEtFirmSearch.setOnEditorActionListener(this);

        mRecyclerView = findViewById(R.id.xrv_medicine_list_content);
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

        // The callback clears and appends to this instance without reassigning it; it is the list
        // given to the adapter and indexed by onItemClick.
        mMedicineList = new ArrayList<MedicineInfo>();
        mMedicineAdapter = new MedicineAdapter(this, mMedicineList);
        mMedicineAdapter.setIsAnimate(false);
        mRecyclerView.setAdapter(mMedicineAdapter);

        // Starts the first load through the list's refresh state, after the loading listener and
        // adapter have been attached.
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
        // Going back to page 1 with type 1 makes the callback drop the old rows, so a new search
        // shows only matching medicines.
        mPageCurrent = 1;
        requestServerData();
    }

    @Override
    public void onLoadMore() {
        // Example: with mTotalPage 5 at page 4 it fetches page 5; at page 5 the test 5 > 5 fails
        // and the list is told that no more pages remain.
        if (mTotalPage > mPageCurrent) {
            mRequestType = 2;
            mPageCurrent += 1;
            requestServerData();
        } else {
            mRecyclerView.noMoreLoading();
        }
    }

    /**
     * Item点击处理方法
     * @param holder   ViewHolder
     * @param v        View
     * @param position 位置
     */
    @Override
    public void onItemClick(XBaseAdapter.BaseViewHolder holder, View v, int position) {
        // The click position is used directly as the index into mMedicineList; unlike the add
        // screen, there is no stock check here.
        MedicineInfo medicineInfo = mMedicineList.get(position);
        Intent intent = new Intent();
        intent.putExtra("medicineInfo", medicineInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 处理EditText输入栏响应事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Shared by all three editors, so the search action in any of them restarts from page 1
        // using the current name and firm text.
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
        // Both filters are read when each request is built; an empty box sends an empty string for
        // that filter.
        String medicineName = mEtNameSearch.getText().toString().trim();
        String firmName = mEtFirmSearch.getText().toString().trim();
        ProgressUtils.showProgressDialog(this); // 显示进度框
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mIDataSPManager.getStrToken());
        param.put("pageCurrent", "" + mPageCurrent);
        param.put("medicineName", medicineName);
        // The manufacturer box fills the "enterpriseName" field, and the keyword box's text is not
        // sent at all.
        param.put("enterpriseName", firmName);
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
            ToastShowUtils.showErrorMessage(MedicineListActivity.this, error);
            ProgressUtils.dismissProgressDialog(); // 取消进度框
            // Reverts onLoadMore's increment, so a failed request for page 3 sets mPageCurrent
            // back to 2 and the next load-more tries page 3 again.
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
                // Updated on every successful response; this is the bound that onLoadMore checks
                // before asking for another page.
                mTotalPage = response.getmTotalPage();
                ArrayList<MedicineInfo> medicineList = response.getmMedicineList();
                // Refreshes and searches clear the old rows, and only load-more (type 2) keeps
                // them and appends the new page.
                if (mRequestType != 2) { // 清空数据源
                    mMedicineList.clear();
                }
                mMedicineList.addAll(medicineList);
                mMedicineAdapter.notifyDataSetChanged();
                mMedicineAdapter.setFirstOnly(true);
            } else {
                // A response of any other type shows the generic error and leaves the rows and
                // mTotalPage unchanged.
                ToastShowUtils.showCommonErrorMsg(MedicineListActivity.this);
            }
            // Both indicators are completed after every response, whichever kind of request was
            // sent.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            ProgressUtils.dismissProgressDialog(); // 取消进度框
        }
    };
}
