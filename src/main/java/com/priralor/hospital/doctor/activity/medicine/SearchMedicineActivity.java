/*
 * Searches medicines by keyword and shows the paged results in a pull-to-refresh list. The
 * keyboard's search action or a pull resets to page 1 and posts the trimmed keyword, token and
 * page number; load-more asks for the next page while pages remain. mRequestType and mPageCurrent
 * are shared between the request methods and the callback: type 1 replaces the list, type 2
 * appends, and a failed type 2 request rolls the page back. Tapping a row opens
 * MedicineDetailActivity, and the sale action opens SaleApplyActivity after a dialog, both with
 * the row's id as "medicineId".
 */
package com.priralor.hospital.doctor.activity.medicine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonLOG;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.refresh.XRecyclerview.XRecyclerView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.SaleApplyActivity;
import com.priralor.hospital.doctor.activity.home.adapter.BusinessMedicineAdapter;
import com.priralor.hospital.doctor.activity.home.info.BusinessMedicinalInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.BusinessMedicineResponseInfo;
import com.priralor.hospital.doctor.utils.DialogShowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 药品搜索界面
 */
public class SearchMedicineActivity extends BaseActivity
        implements View.OnClickListener,TextView.OnEditorActionListener,
        XRecyclerView.LoadingListener, BusinessMedicineAdapter.OnItemAllClickListener {

    private EditText mEtSearch;
    private ImageView mIvBack;


    private XRecyclerView mXRvBusinessMedicinalContent;
    private BusinessMedicineAdapter mMedicineAdapter;

    /**
     * The callback only clears and appends to this instance, the one handed to the adapter, then
     * calls notifyDataSetChanged.
     */
    private ArrayList<BusinessMedicinalInfo> mBusinessMedicinalList;


    /**
     * Stays 0 until the first reply, so a load-more before any reply just calls noMoreLoading.
     */
    private int mTotalPage = 0;
    private int mPageCurrent = 1;

    /**
     * 1 marks a new search or refresh and 2 a load-more, which the callback reads to choose
     * between replacing and appending and whether to roll back.
     */
    private int mRequestType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_medicine);
    }

    @Override
    protected void resetLayout() {
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        mEtSearch = findViewById(R.id.et_search_medicinal_search_content);
        mEtSearch.setOnEditorActionListener(this);

        mXRvBusinessMedicinalContent = findViewById(R.id.xrv_search_medicine_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRvBusinessMedicinalContent.setLayoutManager(linearLayoutManager);

        mXRvBusinessMedicinalContent.setRefreshProgressStyle(22);
        mXRvBusinessMedicinalContent.setLoadingMoreProgressStyle(7);
        mXRvBusinessMedicinalContent.setArrowImageView(R.drawable.icon_font_downgrey);
        mXRvBusinessMedicinalContent.setItemAnimator(XRecyclerView.ItemType.FadeInLeft);
        mXRvBusinessMedicinalContent.setPullRefreshEnabled(true);
        mXRvBusinessMedicinalContent.setLoadingMoreEnabled(true);
        mXRvBusinessMedicinalContent.setLoadingListener(this);

        mBusinessMedicinalList = new ArrayList<>();
        mMedicineAdapter = new BusinessMedicineAdapter(this, mBusinessMedicinalList);
        mMedicineAdapter.setIsAnimate(false);
        mXRvBusinessMedicinalContent.setAdapter(mMedicineAdapter);
        mMedicineAdapter.setOnItemAllClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_common_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false so their default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            closeInputMethod();
            onRefresh();
            return true;
        }
        return false;
    }

    /**
     * 关闭软键盘
     */
    private void closeInputMethod(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports itself active.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRefresh() {
        mRequestType = 1;
        mPageCurrent = 1;
        requestBusinessServer();
    }

    @Override
    public void onLoadMore() {
        // Example: with mTotalPage 3 and mPageCurrent 2 this requests page 3; at page 3 the test 3
        // > 3 fails and noMoreLoading is shown.
        if (mTotalPage > mPageCurrent){
            mRequestType = 2;
            mPageCurrent++;
            requestBusinessServer();
        }else{
            mXRvBusinessMedicinalContent.noMoreLoading();
        }
    }

    @Override
    public void onItemContentClick(int position) {
        // The clicked position indexes the shared list directly to get the medicine id passed on.
        String medicineId = mBusinessMedicinalList.get(position).getmId();
        Intent intent = new Intent(this,MedicineDetailActivity.class);
        intent.putExtra("medicineId",medicineId);
        baseStartActivity(intent);
    }

    @Override
    public void onItemSaleClick(final int position) {
        // position is final because it is read inside the dialog callback; the id is looked up
        // when the dialog button is clicked, not when the dialog opens.
        DialogShowUtils.getInstance().saleDialogShow(this, new DialogShowUtils.DialogClickListener() {
            @Override
            public void onClickListener(View v) {
                String medicineId = mBusinessMedicinalList.get(position).getmId();
                Intent intent = new Intent(SearchMedicineActivity.this,SaleApplyActivity.class);
                intent.putExtra("medicineId",medicineId);
                baseStartActivity(intent);
            }
        });
    }

    private void requestBusinessServer(){
        ProgressUtils.showProgressDialog(this);
        // The keyword is read from the box on every request, including load-more pages.
        String keyword = mEtSearch.getText().toString().trim();
        Map<String,String> params = new HashMap<>();
        params.put("token",mIDataSPManager.getStrToken());
        params.put("keyword",keyword);
        params.put("pageCurrent",mPageCurrent+"");
        HttpRequestUtils.postDataRequest(ApiUrl.BUSINESS_MEDICINE_URL,params,
                ApiID.API_ID_BUSINESS_MEDICINE,this,mRequestCallBack);
    }

    /**
     * 数据请求回调
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String errorInfo) {
            CommonLOG.e("onError");
            ToastShowUtils.showErrorMessage(SearchMedicineActivity.this,errorInfo);
            ProgressUtils.dismissProgressDialog();

            // Rolls back the increment from onLoadMore: a failed request for page 3 returns
            // mPageCurrent to 2, so the next load-more asks for page 3 again.
            if (mRequestType == 2){
                mPageCurrent--;
            }
            // Both indicators are stopped because the callback does not track which gesture
            // started the request.
            mXRvBusinessMedicinalContent.refreshComplete();
            mXRvBusinessMedicinalContent.loadMoreComplete();
        }

        @Override
        public void onResponse(Object data, HeadersResponse headersResponse) {
            CommonLOG.e("onResponse");
            if (data instanceof BusinessMedicineResponseInfo){
                BusinessMedicineResponseInfo businessMedicineResponseInfo = (BusinessMedicineResponseInfo) data;
                // The total page count is refreshed from every successful reply and bounds later
                // load-more calls.
                mTotalPage = businessMedicineResponseInfo.getmTotalPage();
                ArrayList<BusinessMedicinalInfo> medicalBusinessArrayList =
                        businessMedicineResponseInfo.getmMedicineList();
                // Only a load-more keeps the existing rows; a new search or refresh clears them
                // before adding page 1.
                if (mRequestType != 2){
                    mBusinessMedicinalList.clear();
                }
                mBusinessMedicinalList.addAll(medicalBusinessArrayList);
                mMedicineAdapter.notifyDataSetChanged();
                mMedicineAdapter.setFirstOnly(true);
            }else{
                // A reply of the wrong type shows a generic error and leaves the list as it was,
                // while the indicators and dialog are still cleared below.
                ToastShowUtils.showCommonErrorMsg(SearchMedicineActivity.this);
            }
            mXRvBusinessMedicinalContent.refreshComplete();
            mXRvBusinessMedicinalContent.loadMoreComplete();
            ProgressUtils.dismissProgressDialog();
        }
    };
}
