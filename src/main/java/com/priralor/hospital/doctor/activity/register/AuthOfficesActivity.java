/*
 * Shows a searchable, paged list of departments for one hospital and returns the tapped entry to
 * the caller. Pull-to-refresh and the keyboard search action restart at page 1 and replace the
 * list; load-more advances the page and appends. mRequestType records which one started the
 * pending request, so the shared callback knows whether to clear the list and whether to roll the
 * page back on failure. The chosen item is returned under "hospitalInfo" with RESULT_OK, which the
 * caller's onActivityResult reads.
 */
package com.priralor.hospital.doctor.activity.register;

import android.app.Activity;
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
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.library.refresh.XRecyclerview.XRecyclerView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.register.adapter.AuthHospitalAdapter;
import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.OfficesResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择科室页面
 */
public class AuthOfficesActivity extends BaseActivity implements TextView.OnEditorActionListener, XBaseAdapter.OnItemClickListener,
        XRecyclerView.LoadingListener, View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtSearch;
    private XRecyclerView mRecyclerView;

    private AuthHospitalAdapter mHospitalAdapter;
    private ArrayList<HospitalInfo> mHospitalList;

    /**
     * Sent as pageCurrent; starts at 1 and is reset to 1 by every refresh.
     */
    private int mPageCurrent = 1;

    // 1: 刷新, 2: 加载更多
    private int mRequestType = 0;
    /**
     * Taken from the caller's "hospitalId" extra and sent as hospital_id. It is null when the
     * caller passed none.
     */
    private String mStrHospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the hospital-picker layout and adapter; only the title and the endpoint differ.
        setContentView(R.layout.activity_auth_hospital);
    }

    /** 重新布局 **/
    @Override
    protected void resetLayout() {
        mStrHospitalId = getIntent().getStringExtra("hospitalId");

        mTvTitle = findViewById(R.id.tv_common_title);
        mIvBack = findViewById(R.id.iv_common_back);
        mTvTitle.setText(R.string.register_msg_045);
        mIvBack.setOnClickListener(this);

        mEtSearch = findViewById(R.id.et_auth_hospital_search_content);
        mEtSearch.setOnEditorActionListener(this);

        mRecyclerView = findViewById(R.id.xrv_auth_hospital_content);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.icon_font_downgrey);
        mRecyclerView.setItemAnimator(XRecyclerView.ItemType.FadeInLeft);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);

        mHospitalList = new ArrayList<>();
        mHospitalAdapter = new AuthHospitalAdapter(this, mHospitalList);
        mHospitalAdapter.setIsAnimate(false);
        mRecyclerView.setAdapter(mHospitalAdapter);
        mRecyclerView.setRefreshing(true);

        mHospitalAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1 and, on success, replaces the list.
        mRequestType = 1;
        mPageCurrent = 1;
        requestServer();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. A failed load-more decrements it again, so from
        // page 2 a failure returns to 2, and the next load-more asks for 3 again.
        mRequestType = 2;
        mPageCurrent++;
        requestServer();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search goes through onRefresh, so a new keyword starts at page 1 and replaces the
        // results. Other editor actions are left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onRefresh();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(XBaseAdapter.BaseViewHolder holder, View v, int position) {
        // The position indexes mHospitalList, the list backing the adapter.
        HospitalInfo mHospitalInfo = mHospitalList.get(position);

        Intent intent = new Intent();
        intent.putExtra("hospitalInfo", mHospitalInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void requestServer() {
        // 获取搜索框的结果
        String strSearchInfo = mEtSearch.getText().toString().trim();

        ProgressUtils.showProgressDialog(this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", mIDataSPManager.getStrToken());
        paramsMap.put("pageCurrent", mPageCurrent + "");
        paramsMap.put("keyword", strSearchInfo);
        paramsMap.put("hospital_id", mStrHospitalId);
        HttpRequestUtils.postDataRequest(ApiUrl.OFFICES_URL,
                paramsMap, ApiID.API_ID_OFFICES, AuthOfficesActivity.this, mRequestCallBack);
    }

    // 服务器数据
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String strMessage) {
            ToastShowUtils.showErrorMessage(AuthOfficesActivity.this, strMessage);
            ProgressUtils.dismissProgressDialog();
            // Only a load-more rolls back the page; a refresh always stays at page 1.
            if (mRequestType == 2) {
                mPageCurrent--;
            }
            // Both completion calls are made so whichever indicator, pull or load-more, is active
            // stops spinning.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }

        @Override
        public void onResponse(Object objResponse, HeadersResponse objHeaderResponse) {
            if (objResponse instanceof OfficesResponseInfo) {
                OfficesResponseInfo officesResponseInfo = (OfficesResponseInfo) objResponse;
                ArrayList<HospitalInfo> mList = officesResponseInfo.getmOfficesList();
                // A refresh clears the old rows before adding; a load-more appends to them.
                if (mRequestType == 1) {
                    mHospitalList.clear();
                }
                mHospitalList.addAll(mList);
                mHospitalAdapter.notifyDataSetChanged();
                mHospitalAdapter.setFirstOnly(true);

            } else {
                ToastShowUtils.showCommonErrorMsg(AuthOfficesActivity.this);
                if (mRequestType == 2) {
                    mPageCurrent--;
                }
            }
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            ProgressUtils.dismissProgressDialog();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
        }
    }
}
