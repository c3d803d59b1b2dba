/*
 * Shows one patient's case records in a paged list that supports pull-to-refresh and load-more,
 * filtered by the search box keyword. resetLayout wires the views and then starts a refresh.
 * onRefresh and onLoadMore set the page number and request mode, then call requestServerData. The
 * shared callback reads that same mode to decide whether to replace or append rows, and on error
 * it rolls back the page. Tapping a row opens one of two detail screens depending on the record's
 * type. The add button, when shown, opens CaseRecordsAddActivity for the same patient.
 */
package com.priralor.hospital.doctor.activity.patient.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.library.base.BaseActivity;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.library.refresh.XRecyclerview.XRecyclerView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.adapter.CaseRecordsAdapter;
import com.priralor.hospital.doctor.activity.patient.info.CaseRecordsInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.UserCaseResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病例记录
 */
public class CaseRecordsActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener, XBaseAdapter.OnItemClickListener, TextView.OnEditorActionListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvAdd;
    private EditText mEtSearch;

    // String相关
    private String mStrPatientId;

    // 列表相关参数
    private XRecyclerView mRecyclerView;// 下拉刷新，上拉加载更多控件
    private List<CaseRecordsInfo> mCaseRecordsList;// 列表数据
    private CaseRecordsAdapter mCaseRecordsAdapter;// 列表适配器
    /**
     * Page number sent as pageCurrent, starting at 1. onLoadMore advances it before requesting,
     * and onError steps it back if that load fails.
     */
    private int mPageCurrent = 1;// 当前加载页数
    /**
     * Set from each successful response and 0 before the first one, so a load-more before any
     * response reports no more pages.
     */
    private int mTotalPage;// 总页数
    /**
     * 1 means replace the list and 2 means append to it. The callback reads this after the request
     * returns, so it must be set before requestServerData is called.
     */
    private int mRequestType = 1;// 请求方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_records);
    }

    @Override
    protected void resetLayout() {
        // Patient id from the launching intent, or null if the extra is absent. It is sent with
        // every list request and passed on to the add screen.
        mStrPatientId = getIntent().getStringExtra("patientId");

        // 标题相关
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.case_records_000);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mIvAdd = findViewById(R.id.iv_common_right);
        mIvAdd.setOnClickListener(this);
        // The add button is hidden here, so the iv_common_right branch in onClick runs only if the
        // button is made visible elsewhere.
        mIvAdd.setVisibility(View.GONE);
        mIvAdd.setImageResource(R.drawable.icon_add);

        // 搜索内容
        mEtSearch = findViewById(R.id.et_case_records_search_content);
        mEtSearch.setOnEditorActionListener(this);

        // 列表相关
        mRecyclerView = findViewById(R.id.xrv_case_records_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.icon_font_downgrey);
        mRecyclerView.setItemAnimator(XRecyclerView.ItemType.FadeInLeft);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mCaseRecordsList = new ArrayList<>();
        // The adapter gets the same list object, so calling clear or addAll on mCaseRecordsList
        // and then notifyDataSetChanged is what updates the rows.
        mCaseRecordsAdapter = new CaseRecordsAdapter(this, (ArrayList) mCaseRecordsList);
        mCaseRecordsAdapter.setIsAnimate(false);
        mRecyclerView.setAdapter(mCaseRecordsAdapter);
        // Starts the first load as soon as the screen is set up, without waiting for the user to
        // pull.
        mRecyclerView.setRefreshing(true);

        mCaseRecordsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_right:// 添加点击事件监听
                addCaseClickListener();
                break;

            case R.id.iv_common_back:
                finish();
                break;
        }
    }

    /**
     * 添加新病例点击事件方法
     */
    private void addCaseClickListener() {
        Intent intent = new Intent(this, CaseRecordsAddActivity.class);
        intent.putExtra("patientId", mStrPatientId);
        baseStartActivity(intent);
    }

    /**
     * 下拉刷新回调方法
     */
    @Override
    public void onRefresh() {
        // Resets to page 1 in replace mode. Both a pull-down and the search key come through here,
        // so a new keyword always starts from the first page.
        mRequestType = 1;
        mPageCurrent = 1;
        requestServerData();
    }

    /**
     * 上拉加载更多回调方法
     */
    @Override
    public void onLoadMore() {
        // Example: with mTotalPage 3 and mPageCurrent 3, no request is sent. With mPageCurrent 2,
        // the page becomes 3 and page 3 is requested.
        if (mTotalPage > mPageCurrent) {
            mRequestType = 2;
            mPageCurrent++;
            requestServerData();
        } else {
            mRecyclerView.noMoreLoading();
        }
    }

    /**
     * 请求服务器数据
     */
    private void requestServerData() {
        // Read on every request, including load-more, so the current text of the box is always the
        // keyword sent.
        String strKeyword = mEtSearch.getText().toString().trim();

        ProgressUtils.showProgressDialog(this);

        // 服务器参数相关
        String strToken = mIDataSPManager.getStrToken();
        Map<String, String> params = new HashMap<>();
        params.put("token", strToken);
        params.put("pageCurrent", mPageCurrent + "");
        params.put("keyword", strKeyword);
        params.put("patient_id", mStrPatientId);

        HttpRequestUtils.postDataRequest(ApiUrl.USER_CASE_URL, params, ApiID.API_ID_USER_CASE, this, mRequestCallBack);
    }

    /**
     * 服务器请求返回结果回调监听
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String strMessage) {
            ToastShowUtils.showErrorMessage(CaseRecordsActivity.this, strMessage);
            ProgressUtils.dismissProgressDialog();

            // Undoes the page increment made in onLoadMore, so the next load-more asks for the
            // same page again. A failed refresh leaves the page at 1.
            if (mRequestType == 2) {
                mPageCurrent--;
            }

            // Both indicators are stopped because either a refresh or a load-more may be running.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }

        @Override
        public void onResponse(Object response, HeadersResponse headersResponse) {
            // Any other response type gets a generic error toast, and both the rows and mTotalPage
            // stay as they were.
            if (response instanceof UserCaseResponseInfo) {
                UserCaseResponseInfo mUserCaseResponseInfo = (UserCaseResponseInfo) response;

                mTotalPage = mUserCaseResponseInfo.getmTotalPage();
                ArrayList<CaseRecordsInfo> list = mUserCaseResponseInfo.getmCaseRecordsList();
                // A refresh replaces the rows and a load-more appends to them. Example: page 1
                // brings 10 rows, then loading page 2 adds 10 more, for 20 in total.
                if (mRequestType != 2) {
                    mCaseRecordsList.clear();
                }
                mCaseRecordsList.addAll(list);
                mCaseRecordsAdapter.notifyDataSetChanged();
                mCaseRecordsAdapter.setFirstOnly(true);
            } else {
                ToastShowUtils.showCommonErrorMsg(CaseRecordsActivity.this);
            }

            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            ProgressUtils.dismissProgressDialog();
        }
    };

    /**
     * 病例记录列表item点击事件监听
     */
    @Override
    public void onItemClick(XBaseAdapter.BaseViewHolder holder, View itemView, int position) {
        // position indexes mCaseRecordsList directly, which is the same list the adapter displays.
        CaseRecordsInfo caseRecordsInfo = mCaseRecordsList.get(position);
        Intent intent;
        // Type 7 records open CaseRecordsCNDetailActivity and every other type opens
        // CaseRecordsDetailActivity. Both receive the same four extras.
        if (caseRecordsInfo.getmType() == 7) {
            intent = new Intent(this, CaseRecordsCNDetailActivity.class);
        } else {
            intent = new Intent(this, CaseRecordsDetailActivity.class);
        }
        intent.putExtra("mStrPrescriptionId", caseRecordsInfo.getmStrPrescriptionId());
        intent.putExtra("createTime", caseRecordsInfo.getmStrTime());
        intent.putExtra("is_self_upload", caseRecordsInfo.getmIsSelfUpload());
        intent.putExtra("order_id", caseRecordsInfo.getmStrOrderId());
        baseStartActivity(intent);
    }

    /**
     * 搜索框搜索按钮点击监听
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is handled. Returning false for any other action leaves that key
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//修改回车键功能
            onRefresh();
            return true;
        }
        return false;
    }
}
