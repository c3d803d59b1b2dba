/*
 * Searchable, paged hospital picker that returns the chosen HospitalInfo to its caller.
 * resetLayout builds the XRecyclerView with pull-to-refresh and load-more, then puts it into the
 * refreshing state. onRefresh resets to page 1 and onLoadMore advances the page. Both record
 * mRequestType and call requestServer, which posts the token, the page number and the search
 * keyword. The shared mRequestCallBack replaces the rows on a refresh and appends them otherwise,
 * rolls the page back when a load-more fails, and ends both loading indicators. Tapping a row
 * returns that hospital with RESULT_OK and closes the page.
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
import com.priralor.hospital.doctor.http.factory.HospitalListResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：选择医院页面
 */
public class AuthHospitalActivity extends BaseActivity implements TextView.OnEditorActionListener, XBaseAdapter.OnItemClickListener, XRecyclerView.LoadingListener, View.OnClickListener
{
    //页码
    private int mPageCurrent = 1;
    //请求方式：0-初始化默认，1-刷新，2-加载更多
    private int mRequestType = 0;


    //数据
    private ArrayList<HospitalInfo> mHospitalList;

    //控件
    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEtSearch;
    private XRecyclerView mRecyclerView;
    private AuthHospitalAdapter mHospitalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_hospital);
    }

    @Override
    protected void resetLayout()
    {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.register_msg_042);
        //返回按钮
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        //搜索框
        mEtSearch = findViewById(R.id.et_auth_hospital_search_content);
        mEtSearch.setOnEditorActionListener(this);

        //列表
        mRecyclerView = findViewById(R.id.xrv_auth_hospital_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.icon_font_downgrey);
        mRecyclerView.setItemAnimator(XRecyclerView.ItemType.FadeInLeft);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mHospitalList = new ArrayList<>();
        // The adapter is built on mHospitalList itself, so the callback only changes this list and
        // then notifies the adapter.
        mHospitalAdapter = new AuthHospitalAdapter(this, mHospitalList);
        mHospitalAdapter.setIsAnimate(false);
        mRecyclerView.setAdapter(mHospitalAdapter);
        // Runs last, after the layout manager, the listener and the adapter are attached. Nothing
        // in resetLayout calls requestServer directly.
        mRecyclerView.setRefreshing(true);

        mHospitalAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh()
    {
        //刷新
        mRequestType = 1;
        // Page 1 together with type 1 makes the response clear the old rows, so a new keyword
        // starts a fresh list instead of mixing with the old results.
        mPageCurrent = 1;
        requestServer();
    }

    @Override
    public void onLoadMore()
    {
        //加载更多
        mRequestType = 2;
        // The page is raised before the request is sent. Both callback failure paths lower it
        // again, so if page 3 fails the value returns to 2, and the next load-more retries page 3.
        mPageCurrent++;
        requestServer();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the keyboard search action starts a search, reusing the refresh path. Returning
        // false for any other action leaves it to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            //搜索按钮
            onRefresh();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(XBaseAdapter.BaseViewHolder holder, View view, int position)
    {
        //获取点击的医院信息
        HospitalInfo hospitalInfo = mHospitalList.get(position);
        //数据回传
        Intent intent = new Intent();
        intent.putExtra("hospitalInfo", hospitalInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 功能：请求服务器，获取数据
     */

    private void requestServer()
    {
        //获取搜索内容
        String keyWord = mEtSearch.getText().toString().trim();

        ProgressUtils.showProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        // The stored token goes with every page and search request.
        params.put("token", mIDataSPManager.getStrToken());
        params.put("pageCurrent", "" + mPageCurrent);
        params.put("keyword", keyWord);
        //post网络请求
        HttpRequestUtils.postDataRequest(ApiUrl.HOSPITAL_LIST_URL, params, ApiID.API_ID_HOSPITAL_LIST, this, mRequestCallBack);
    }

    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack()
    {
        @Override
        public void onError(String msg)
        {
            ToastShowUtils.showErrorMessage(AuthHospitalActivity.this, msg);
            ProgressUtils.dismissProgressDialog();
            // Undoes the increment from onLoadMore.
            if (mRequestType == 2)
            {
                mPageCurrent--;
            }
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }

        @Override
        public void onResponse(Object responseObj, HeadersResponse headers)
        {
            // A reply of any other type counts as a failure. A generic error is shown, and a
            // load-more page is rolled back just as in onError.
            if (responseObj instanceof HospitalListResponseInfo)
            {
                ArrayList<HospitalInfo> hospitalList = ((HospitalListResponseInfo) responseObj).getmHospitalList();
                // Only a refresh or search clears the rows. Type 0 (before any refresh or
                // load-more) and type 2 append to the current list.
                if (mRequestType == 1)
                {
                    mHospitalList.clear();
                }
                mHospitalList.addAll(hospitalList);
                mHospitalAdapter.notifyDataSetChanged();
                mHospitalAdapter.setFirstOnly(true);
            } else
            {
                ToastShowUtils.showCommonErrorMsg(AuthHospitalActivity.this);
                if (mRequestType == 2)
                {
                    mPageCurrent--;
                }
            }
            // Both completion calls run whatever the request type, which covers whichever of
            // refresh or load-more started this request.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            ProgressUtils.dismissProgressDialog();
        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_common_back:
                finish();
                break;
        }
    }
}
