/*
 * Shows a month's prescription money totals (total, paid and unpaid), with a detail list for
 * whichever of the paid or unpaid tabs is selected. Each request posts the token, the month and
 * the tab's status value. The one callback fills the three totals and swaps the adapter's list.
 * The first load and tab clicks call the list's setRefreshing, pull-down calls onRefresh, which
 * sends the request, and choosing a month sends one directly. A progress dialog is shown for each
 * request and is closed, along with the refresh indicator, in both callback paths.
 */
package com.priralor.hospital.doctor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonLOG;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.refresh.XRecyclerview.XRecyclerView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.personal.adapter.CaseAdapter;
import com.priralor.hospital.doctor.activity.personal.info.CaseDetailInfo;
import com.priralor.hospital.doctor.activity.personal.info.CaseInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.CaseResponseInfo;
import com.priralor.hospital.doctor.utils.MouthDialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Function:处方统计
 * Monthly prescription totals, with a list for either the paid or the unpaid state.
 */
public class CaseActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener, MouthDialogUtils.OnMouthChooseListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private LinearLayout mLlChooseMouthBg;
    private TextView mTvChooseMouth;
    private TextView mTvMouthMoney;
    private TextView mTvPayMoneyTitle;
    private TextView mTvPayMoney;
    private TextView mTvUnPayMoneyTitle;
    private TextView mTvUnPayMoney;
    private LinearLayout mLlPayTitleBg;
    private TextView mTvPayTitle;
    private View mViewPayLine;
    private LinearLayout mLlUnPayTitleBg;
    private TextView mTvUnPayTitle;
    private View mViewUnPayLine;
    private XRecyclerView mRecyclerView;

    private CaseAdapter mCaseAdapter;

    /**
     * 当前年月
     */
    private String mCurrMouth;
    /**
     * The year is set to the current one when the screen opens; choosing a month never changes it.
     */
    private String mCurrYear;
    private MouthDialogUtils mMouthDialogUtils;
    /**
     * Label text built from the kept year and the month; it is rebuilt each time a month is
     * chosen.
     */
    private String mCurrChosen;


    /**
     * 当前模块
     */
    private final String STATE_PAY = "0";
    private final String STATE_NOT_PAY = "1";
    /**
     * Sent as "status" with every request; the tab handlers switch it before starting a refresh.
     */
    private String mCurrState = STATE_PAY;

    /**
     * 数据集
     */
    private ArrayList<CaseDetailInfo> mCaseDetailList = new ArrayList<>();

    /**
     * 统计信息&详细信息
     */
    private CaseInfo mCaseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; views, the list and the first load are set up in
        // resetLayout.
        setContentView(R.layout.activity_case);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.case_000);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(CaseActivity.this);

        mMouthDialogUtils = new MouthDialogUtils();
        mLlChooseMouthBg = findViewById(R.id.ll_case_choose_mouth_bg);
        mLlChooseMouthBg.setOnClickListener(this);
        mTvChooseMouth = findViewById(R.id.tv_case_mouth);

        Calendar calendar = Calendar.getInstance();
        mCurrYear = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months count from 0, so one is added: March gives 2 + 1, stored as the unpadded
        // text "3".
        mCurrMouth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        mCurrChosen = getString(R.string.case_001, mCurrYear, mCurrMouth);
        mTvChooseMouth.setText(mCurrChosen);
        mTvMouthMoney = findViewById(R.id.tv_case_total_money);
        mTvPayMoneyTitle = findViewById(R.id.tv_case_mouth_pay_title);
        mTvPayMoney = findViewById(R.id.tv_case_mouth_pay_money);
        mTvUnPayMoneyTitle = findViewById(R.id.tv_case_mouth_not_pay_title);
        mTvUnPayMoney = findViewById(R.id.tv_case_mouth_not_pay_money);
        // Both total titles name only the month, not the year.
        mTvPayMoneyTitle.setText(getString(R.string.case_003, mCurrMouth));
        mTvUnPayMoneyTitle.setText(getString(R.string.case_004, mCurrMouth));
        mLlPayTitleBg = findViewById(R.id.ll_case_pay_title_bg);
        mLlPayTitleBg.setOnClickListener(this);
        mTvPayTitle = findViewById(R.id.tv_case_pay_title);
        mViewPayLine = findViewById(R.id.view_case_pay_title_line);
        mLlUnPayTitleBg = findViewById(R.id.ll_case_not_pay_title_bg);
        mLlUnPayTitleBg.setOnClickListener(this);
        mTvUnPayTitle = findViewById(R.id.tv_case_not_pay_title);
        mViewUnPayLine = findViewById(R.id.view_case_not_pay_title_line);
        mRecyclerView = findViewById(R.id.xrv_case_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.icon_font_downgrey);
        mRecyclerView.setItemAnimator(XRecyclerView.ItemType.FadeInLeft);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off, so onLoadMore stays empty and every load replaces the whole list.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(this);

        mCaseAdapter = new CaseAdapter(this, mCaseDetailList);
        mCaseAdapter.setIsAnimate(false);
        mRecyclerView.setAdapter(mCaseAdapter);

        // Starts the first load; requests are sent from onRefresh, and the tabs use this same
        // call.
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back: //返回
                finish();
                break;

            case R.id.ll_case_choose_mouth_bg: //选择月份
                chooseMouthClickListener();
                break;

            case R.id.ll_case_pay_title_bg: //支付选项
                payClickListener();
                break;

            case R.id.ll_case_not_pay_title_bg: //未支付选项
                unPayClickListener();
                break;
        }
    }

    /**
     * 支付回调
     */
    private void payClickListener() {
        // The state is switched before refreshing, so the next request carries status "0".
        mCurrState = STATE_PAY;
        mTvPayTitle.setTextColor(getResColor(R.color.color_3CCFD6));
        mViewPayLine.setVisibility(View.VISIBLE);

        mTvUnPayTitle.setTextColor(getResColor(R.color.black));
        mViewUnPayLine.setVisibility(View.INVISIBLE);
        mRecyclerView.setRefreshing(true);
    }


    /**
     * 未支付回调
     */
    private void unPayClickListener() {
        // Mirror of payClickListener: the unpaid tab is highlighted and the next request carries
        // status "1".
        mCurrState = STATE_NOT_PAY;
        mTvPayTitle.setTextColor(getResColor(R.color.black));
        mViewPayLine.setVisibility(View.INVISIBLE);

        mTvUnPayTitle.setTextColor(getResColor(R.color.color_3CCFD6));
        mViewUnPayLine.setVisibility(View.VISIBLE);
        mRecyclerView.setRefreshing(true);
    }

    /**
     * 滚轮年月表
     */
    private void chooseMouthClickListener() {
        // The listener is set again on each open; the chosen month comes back through
        // onMouthChosen.
        mMouthDialogUtils.setMouthChooseListener(this);
        mMouthDialogUtils.showMouthDialog(this);
    }

    @Override
    public void onMouthChosen(String mouth) {
        // Only the month changes; the labels are rebuilt with the kept year, and the request is
        // sent directly instead of through the list's refresh.
        mCurrMouth = mouth;
        CommonLOG.e(mouth);
        mCurrChosen = getString(R.string.case_001, mCurrYear, mCurrMouth);
        mTvChooseMouth.setText(mCurrChosen);
        mTvPayMoneyTitle.setText(getString(R.string.case_003, mCurrMouth));
        mTvUnPayMoneyTitle.setText(getString(R.string.case_004, mCurrMouth));
        requestServer(mCurrMouth);
    }

    /**
     * 向服务器请求
     */
    private void requestServer(String month) {
        String token = mIDataSPManager.getStrToken();

        ProgressUtils.showProgressDialog(this);
        Map<String, String> mapTemp = new HashMap<>();
        mapTemp.put("token", token);
        // Only the month goes to the server, for example "3", never the year, together with the
        // current tab's status.
        mapTemp.put("month", month);
        mapTemp.put("status", mCurrState);

        HttpRequestUtils.postDataRequest(ApiUrl.CASE_URL, mapTemp,
                ApiID.API_ID_CASE, this, mRequestCallBack);
    }

    @Override
    public void onRefresh() {
        // Pull-down reloads the current month for the current tab.
        requestServer(mCurrMouth);
    }

    @Override
    public void onLoadMore() {
    }

    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String errorInfo) {
            // Both the refresh and load-more indicators are ended, so the list does not keep
            // spinning after a failure.
            ToastShowUtils.showErrorMessage(CaseActivity.this, errorInfo);
            ProgressUtils.dismissProgressDialog();

            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }

        @Override
        public void onResponse(Object response, HeadersResponse headers) {
            // instanceof is false for null, so a null response also gets the generic error toast.
            if (response instanceof CaseResponseInfo) {
                CaseResponseInfo caseResponseInfo = (CaseResponseInfo) response;

                mCaseInfo = caseResponseInfo.getCaseInfo();
                // When the response has no case info, the totals and the list stay as they were
                // and no toast is shown.
                if (mCaseInfo != null) {
                    mTvMouthMoney.setText(getString(R.string.case_002, mCaseInfo.getmTotalMoney()));
                    mTvPayMoney.setText(getString(R.string.case_002, mCaseInfo.getmPayMoney()));
                    mTvUnPayMoney.setText(getString(R.string.case_002, mCaseInfo.getmUnPayMoney()));
                    // The field is replaced and the same list is handed to the adapter, so this
                    // field and the adapter hold one list.
                    mCaseDetailList = mCaseInfo.getmCaseDetailList();

                    mCaseAdapter.setmCaseDetailList(mCaseDetailList);
                    mCaseAdapter.notifyDataSetChanged();
                    mCaseAdapter.setFirstOnly(true);
                }
            } else {
                ToastShowUtils.showCommonErrorMsg(CaseActivity.this);
            }

            // The indicators and the dialog close on every response path, including the error
            // toast branch.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            ProgressUtils.dismissProgressDialog();
        }

    };
}
