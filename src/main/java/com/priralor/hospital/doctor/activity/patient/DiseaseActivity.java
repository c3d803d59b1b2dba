/*
 * Shows a paged, searchable list of diseases and hands the tapped one back to the calling activity
 * as its result. It reuses the medicine list layout, switching to the single keyword search bar.
 * onRefresh and onLoadMore set the shared page and request-type fields, then call
 * requestServerData. The shared callback reads those same fields to decide whether to replace or
 * append the list, and whether to step the page back after a failure. mTotalPage is updated by
 * each successful response and gates further load-more calls.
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
import com.priralor.hospital.doctor.activity.patient.adapter.DiseaseAdapter;
import com.priralor.hospital.doctor.activity.patient.info.DiseaseInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.DiseaseResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 疾病列表页
 */
public class DiseaseActivity extends BaseActivity
        implements View.OnClickListener, XRecyclerView.LoadingListener, XBaseAdapter.OnItemClickListener
        , TextView.OnEditorActionListener{

    private TextView mTvTitle;

    private ImageView mIvBack; // 返回键

    private LinearLayout mLlSearchBg; // 搜索布局

    private EditText mEtSearch; // 搜索框

    private RelativeLayout mRlSearchBg; // 搜索布局

    private XRecyclerView mRecyclerView; // 内容列表
    private ArrayList<DiseaseInfo> mDiseaseList; // 数据源

    private DiseaseAdapter mDiseaseAdapter;    // 数据适配器

    /**
     * Starts at 0, so a load-more before any response sees 0 > 1 as false and reports that there
     * is nothing more.
     */
    private int mTotalPage = 0; // 总页数
    private int mPageCurrent = 1;  // 当前页
    /**
     * Set by onRefresh and onLoadMore just before each request and read back in the callback, so
     * it reflects only the most recently started request.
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
        mTvTitle.setText(R.string.medicine_003);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mLlSearchBg = findViewById(R.id.ll_medicine_list_search_name_bg);
        // Same layout as the medicine list: the name/firm search bar is hidden and the single
        // keyword bar is shown.
        mLlSearchBg.setVisibility(View.GONE);

        mRlSearchBg = findViewById(R.id.rl_medicine_list_search_keyword_bg);
        mRlSearchBg.setVisibility(View.VISIBLE);

        mEtSearch = findViewById(R.id.et_medicine_list_search_content);
        // Pressing the keyboard's search action lands in onEditorAction, which restarts the list
        // from page 1.
        mEtSearch.setOnEditorActionListener(this);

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

        // The callback only clears and appends to this list instance and never reassigns it; it is
        // the same instance handed to the adapter, and onItemClick indexes into it.
        mDiseaseList = new ArrayList<DiseaseInfo>();
        mDiseaseAdapter = new DiseaseAdapter(this, mDiseaseList);
        mDiseaseAdapter.setIsAnimate(false);
        mRecyclerView.setAdapter(mDiseaseAdapter);

        // Starts the first load through the list's refresh state; the loading listener and adapter
        // are already attached when this runs.
        mRecyclerView.setRefreshing(true); // 开始刷新
        mDiseaseAdapter.setOnItemClickListener(this);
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
        // Type 1 makes the callback clear the list before adding, so a refresh or a new search
        // replaces the old rows instead of adding to them.
        mRequestType = 1;
        mPageCurrent = 1;
        requestServerData();
    }

    @Override
    public void onLoadMore() {
        // Moves on only while pages remain: with mTotalPage 3 at page 2 it requests page 3, and at
        // page 3 the test 3 > 3 fails, so the list shows no more loading.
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
        // The click position is used directly as the index into mDiseaseList.
        DiseaseInfo diseaseInfo = mDiseaseList.get(position);
        Intent intent = new Intent();
        // The chosen item goes back under the key "diseaseInfo" with RESULT_OK, and the activity
        // then closes.
        intent.putExtra("diseaseInfo", diseaseInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 处理EditText输入栏响应事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled here; returning false for any other action leaves it
        // to the default editor handling.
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
        // The keyword is read when each request is sent, so later pages use whatever text is in
        // the box at that moment; an empty box sends an empty keyword.
        String keyword = mEtSearch.getText().toString().trim();
        ProgressUtils.showProgressDialog(this); // 显示进度框
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", mIDataSPManager.getStrToken());
        // The page number is sent as its decimal string form, e.g. "2".
        param.put("pageCurrent", "" + mPageCurrent);
        param.put("keyword", keyword);
        HttpRequestUtils.postDataRequest(ApiUrl.DISEASE_LIST_URL,
                param, ApiID.API_ID_DISEASE_LIST, this, mRequestCallBack);
    }

    /** 服务器回调 */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        /**
         * 服务器响应失败
         * @param error 错误信息
         */
        @Override
        public void onError(String error) {
            ToastShowUtils.showErrorMessage(DiseaseActivity.this, error);
            ProgressUtils.dismissProgressDialog(); // 取消进度框
            // Undoes the increment made by onLoadMore, so the next load-more asks for the same
            // page again: a failed request for page 3 leaves mPageCurrent at 2.
            if (mRequestType == 2) { // 加载更多
                mPageCurrent -= 1;
            }
            // Both indicators are stopped whichever kind of request failed, so neither the
            // pull-refresh nor the load-more spinner stays visible.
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
            // Any other response type shows the generic error and leaves the list and mTotalPage
            // as they were.
            if (object instanceof DiseaseResponseInfo) {
                DiseaseResponseInfo response = (DiseaseResponseInfo) object;
                // Refreshed on every successful response; onLoadMore compares it with mPageCurrent
                // to decide whether another page exists.
                mTotalPage = response.getmTotalPage();
                ArrayList<DiseaseInfo> diseaseList = response.getmDiseaseList();
                // Anything other than load-more, which includes refresh and search, clears the old
                // rows; load-more keeps them and appends the new page.
                if (mRequestType != 2) { // 清空数据源
                    mDiseaseList.clear();
                }
                mDiseaseList.addAll(diseaseList);
                mDiseaseAdapter.notifyDataSetChanged();
                mDiseaseAdapter.setFirstOnly(true);
            } else {
                ToastShowUtils.showCommonErrorMsg(DiseaseActivity.this);
            }
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            ProgressUtils.dismissProgressDialog(); // 取消进度框
        }
    };
}
