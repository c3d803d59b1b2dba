/*
 * Home screen fragment that shows a banner carousel above two switchable lists: a paged,
 * pull-to-refresh business medicine list filtered by a search keyword, and a star hospital list.
 * The banner, medicine and hospital requests all report to one shared callback, which works out
 * what arrived from the result object's type and then ends the recycler's refresh and load-more
 * states and hides the progress dialog. The fields mPageCurrent, mTotalPage and mRequestType carry
 * paging state between calls. A refresh goes back to page 1 and replaces the list, a load more
 * advances the page and appends to it, and a failed load more rolls the page back.
 */
package com.priralor.hospital.doctor.activity.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.library.banner.XBanner;
import com.library.base.BaseFragment;
import com.library.base.utils.CommonLOG;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.glide.GlideUtils;
import com.library.refresh.XRecyclerview.XRecyclerView;
import com.library.view.info.SlideShowInfo;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.SaleApplyActivity;
import com.priralor.hospital.doctor.activity.home.adapter.BusinessMedicineAdapter;
import com.priralor.hospital.doctor.activity.home.adapter.HospitalStarNewAdapter;
import com.priralor.hospital.doctor.activity.home.info.BusinessMedicinalInfo;
import com.priralor.hospital.doctor.activity.medicine.MedicineDetailActivity;
import com.priralor.hospital.doctor.activity.medicine.SearchMedicineActivity;
import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.BusinessMedicineResponseInfo;
import com.priralor.hospital.doctor.http.factory.HomeResponseInfo;
import com.priralor.hospital.doctor.http.factory.StarHospitalResponseInfo;
import com.priralor.hospital.doctor.utils.DialogShowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as click listener for the two tab headers and the search bar, as paging listener for the
 * medicine recycler, and as item callback for the medicine adapter.
 */
public class HomeNewFragment extends BaseFragment implements View.OnClickListener,XRecyclerView.LoadingListener,BusinessMedicineAdapter.OnItemAllClickListener{
    private ListView mLvHospitalContent;
    private HospitalStarNewAdapter mHospitalAdapter;
    private ArrayList<HospitalInfo> mHospitalList;
    private XBanner mXBanner;
    private XRecyclerView mXRvBusinessMedicinalContent;
    private ArrayList<BusinessMedicinalInfo> mBusinessMedicinalList;
    private BusinessMedicineAdapter mMedicineAdapter;
    private RelativeLayout mRlBusinessMedicinalBg;
    private View mBusinessMedicinalLine;
    private TextView mTvBusinessMedicinalTitle;
    private RelativeLayout mRlHospitalContentBg;
    private View mHospitalContentLine;
    private TextView mTvHospitalContentTitle;
    private LinearLayout mLlBusinessMedicinalContentBg;
    private TextView mTvSearch;

    /**
     * Placeholders picked by banner position modulo the array length; position 7 gives 7 % 5 = 2,
     * the third drawable.
     */
    private int[] defaultResBanner = {R.drawable.default_banner01, R.drawable.default_banner02, R.drawable.default_banner03,
            R.drawable.default_banner04, R.drawable.default_banner05};//banner 默认图片
    /**
     * Updated from every medicine response and 0 until the first one arrives, so a load more
     * before then only calls noMoreLoading.
     */
    private int mTotalPage = 0;       //总页数
    private int mPageCurrent = 1;  //当前页
    /**
     * Read by the response callback to choose between clearing and appending, and by onError to
     * decide whether to undo a page increment.
     */
    private int mRequestType = 1;  //1 刷新, 2 加载更多
    private ArrayList<SlideShowInfo> mSlideShowList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_new,container,false);
    }

    @Override
    protected void resetLayout(View view) {
        // The adapter starts with an empty list, and each hospital response later hands it a
        // replacement list.
        mLvHospitalContent = view.findViewById(R.id.rlv_fragment_home_star_hospital_content);
        mHospitalList = new ArrayList<>();
        mHospitalAdapter = new HospitalStarNewAdapter(mBaseActivity,mHospitalList);
        mLvHospitalContent.setAdapter(mHospitalAdapter);


        mRlBusinessMedicinalBg = view.findViewById(R.id.ll_home_business_medicinal_title_bg);
        mBusinessMedicinalLine = view.findViewById(R.id.view_home_business_medicinal_title_line);
        mTvBusinessMedicinalTitle = view.findViewById(R.id.tv_home_business_medicinal_title);
        mRlBusinessMedicinalBg.setOnClickListener(this);

        mRlHospitalContentBg = view.findViewById(R.id.ll_home_star_hospital_title_bg);
        mHospitalContentLine = view.findViewById(R.id.view_home_star_hospital_title_line);
        mTvHospitalContentTitle = view.findViewById(R.id.tv_home_star_hospital_title);
        mRlHospitalContentBg.setOnClickListener(this);

        mXBanner = view.findViewById(R.id.xbr_home_image);
        // mXBannerAdapter is a field initializer, so it is already assigned by the time
        // resetLayout runs.
        mXBanner.loadImage(mXBannerAdapter);

        mLlBusinessMedicinalContentBg = view.findViewById(R.id.ll_home_business_medicinal_content_bg);
        mTvSearch = view.findViewById(R.id.tv_home_business_medicinal_search_content);
        mTvSearch.setOnClickListener(this);
        mXRvBusinessMedicinalContent = view.findViewById(R.id.xrv_home_business_medicinal_content);
        LinearLayoutManager manager = new LinearLayoutManager(mBaseActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRvBusinessMedicinalContent.setLayoutManager(manager);

        mXRvBusinessMedicinalContent.setRefreshProgressStyle(22);
        mXRvBusinessMedicinalContent.setLoadingMoreProgressStyle(7);
        mXRvBusinessMedicinalContent.setArrowImageView(R.drawable.icon_font_downgrey);
        mXRvBusinessMedicinalContent.setItemAnimator(XRecyclerView.ItemType.FadeInLeft);
        mXRvBusinessMedicinalContent.setPullRefreshEnabled(true);
        mXRvBusinessMedicinalContent.setLoadingMoreEnabled(true);
        mXRvBusinessMedicinalContent.setLoadingListener(this);

        mBusinessMedicinalList = new ArrayList<>();
        mMedicineAdapter = new BusinessMedicineAdapter(mBaseActivity,mBusinessMedicinalList);
        mMedicineAdapter.setIsAnimate(false);//不开启动画
        mXRvBusinessMedicinalContent.setAdapter(mMedicineAdapter);
        // Runs after setLoadingListener, so the refresh it starts reaches this fragment's
        // onRefresh, which requests page 1.
        mXRvBusinessMedicinalContent.setRefreshing(true);

        mMedicineAdapter.setOnItemAllClickListener(this);
    }

    @Override
    public void onItemContentClick(int position) {
        // The position indexes mBusinessMedicinalList, the same list the adapter shows, which
        // keeps the two aligned as long as every change is followed by notifyDataSetChanged.
        String medicineId = mBusinessMedicinalList.get(position).getmId();
        Intent intent = new Intent(mBaseActivity, MedicineDetailActivity.class);
        intent.putExtra("medicineId",medicineId);
        baseStartActivity(intent);
    }

    @Override
    public void onItemSaleClick(final int position) {
        // The medicine id is read only when the dialog's button is clicked, from whatever the list
        // holds at that moment.
        DialogShowUtils.getInstance().saleDialogShow(mBaseActivity, new DialogShowUtils.DialogClickListener() {
            @Override
            public void onClickListener(View view) {
                String medicineId = mBusinessMedicinalList.get(position).getmId();
                Intent intent = new Intent(mBaseActivity, SaleApplyActivity.class);
                intent.putExtra("medicineId",medicineId);
                baseStartActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two headers and the search text view register this listener, so only these
        // three ids can arrive here.
        switch (view.getId()) {
            case R.id.ll_home_business_medicinal_title_bg:
                businessMedicinalClickListener();
                break;
            case R.id.ll_home_star_hospital_title_bg:
                starHospitalClickListener();
                break;
            case R.id.tv_home_business_medicinal_search_content:
                searchClickListener();
                break;
        }
    }

    //搜索栏
    private void searchClickListener() {
        baseStartActivity(mBaseActivity, SearchMedicineActivity.class);
    }


    @Override
    public void onRefresh() {
        // Request type 1 makes the callback clear the list before adding the first page.
        mRequestType = 1;
        mPageCurrent = 1;
        requestBusinessServer();
    }

    @Override
    public void onLoadMore() {
        // With 3 total pages, page 2 leads to a request for page 3, while page 3 ends paging
        // through noMoreLoading.
        if (mTotalPage > mPageCurrent) {
            mRequestType = 2;
            mPageCurrent++;
            requestBusinessServer();
        } else {
            mXRvBusinessMedicinalContent.noMoreLoading();
        }
    }

    //明星医院
    private void starHospitalClickListener() {
        // Paging state is reset so that an error from this unpaged request does not decrement
        // mPageCurrent.
        mRequestType = 1;
        mPageCurrent = 1;
        mLvHospitalContent.setVisibility(View.VISIBLE);
        mHospitalContentLine.setVisibility(View.VISIBLE);
        mLlBusinessMedicinalContentBg.setVisibility(View.GONE);
        mBusinessMedicinalLine.setVisibility(View.GONE);
        requestHospitalServerData(ApiUrl.STAR_HOSPITAL_URL,ApiID.API_ID_STAR_HOSPITAL);
    }

    //通药商行
    private void businessMedicinalClickListener() {
        // Switching to the medicine tab always reloads from page 1 through onRefresh instead of
        // keeping the earlier pages.
        mLvHospitalContent.setVisibility(View.GONE);
        mHospitalContentLine.setVisibility(View.GONE);
        mBusinessMedicinalLine.setVisibility(View.VISIBLE);
        mLlBusinessMedicinalContentBg.setVisibility(View.VISIBLE);
        onRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the banner data is requested here; the medicine list comes from setRefreshing in
        // resetLayout, and the hospital list only when its header is tapped.
        requestHospitalServerData(ApiUrl.HOME_URL,ApiID.API_ID_HOME);
    }

    //banner 图片加载
    XBanner.XBannerAdapter mXBannerAdapter = new XBanner.XBannerAdapter() {
        @Override
        public void loadBanner(XBanner banner, Object model, View view, int position) {
            // The models are the SlideShowInfo items passed in through setBannerData.
            String imageUrl = ((SlideShowInfo)model).getmStrImageUrl();
            final int resId = defaultResBanner[position % defaultResBanner.length];
            GlideUtils.loadImageRounded(mBaseActivity, imageUrl, resId, (ImageView) view);
        }
    };

    //所有数据请求监听
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onResponse(Object result, HeadersResponse headersResponse) {
            CommonLOG.e("onResponse");
            // A null result fails every instanceof test and ends in the error toast branch.
            if (null != result && result instanceof HomeResponseInfo) {
                HomeResponseInfo responseInfo = (HomeResponseInfo) result;
                mSlideShowList = responseInfo.getmSlideShowList();
                mXBanner.setBannerData(mSlideShowList);
            } else if (result instanceof BusinessMedicineResponseInfo) { //通药商行
                BusinessMedicineResponseInfo responseInfo = (BusinessMedicineResponseInfo) result;
                // Total pages are overwritten on each response, so the limit onLoadMore checks
                // follows the latest keyword and page.
                mTotalPage = responseInfo.getmTotalPage();
                ArrayList<BusinessMedicinalInfo> businessList = responseInfo.getmMedicineList();
                // A refresh replaces the list while a load more appends to it; 10 items plus a
                // 10-item page 2 give 20.
                if (mRequestType != 2) {
                    mBusinessMedicinalList.clear();
                }
                mBusinessMedicinalList.addAll(businessList);
                mMedicineAdapter.notifyDataSetChanged();
                mMedicineAdapter.setFirstOnly(true);
            } else if (result instanceof StarHospitalResponseInfo) { //明星医院
                StarHospitalResponseInfo responseInfo= (StarHospitalResponseInfo) result;
                // The whole list is replaced and handed to the adapter again, because the adapter
                // still holds the instance it was created with.
                mHospitalList = responseInfo.getmHospitalList();
                mHospitalAdapter.setmHospitalList(mHospitalList);
                mHospitalAdapter.notifyDataSetChanged();
            } else {
                ToastShowUtils.showCommonErrorMsg(mBaseActivity);
            }
            // Both calls run after every response, banner and hospital ones included, so whichever
            // recycler indicator is active gets stopped.
            mXRvBusinessMedicinalContent.refreshComplete();
            mXRvBusinessMedicinalContent.loadMoreComplete();
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onError(String sMsg) {
            CommonLOG.e("onError");
            ToastShowUtils.showErrorMessage(mBaseActivity,sMsg);
            ProgressUtils.dismissProgressDialog();
            // onLoadMore increments the page before requesting, so a failure undoes it and the
            // next load more retries the same page; a failed move from 2 to 3 goes back to 2.
            if (mRequestType==2){
                mPageCurrent--;
            }
            mXRvBusinessMedicinalContent.refreshComplete();
            mXRvBusinessMedicinalContent.loadMoreComplete();
        }
    };

    //加载通药商行列表
    private void requestBusinessServer() {
        ProgressUtils.showProgressDialog(mBaseActivity);
        // The keyword is whatever text the search view currently shows, trimmed, and may be empty.
        String keyword=mTvSearch.getText().toString().trim();
        Map<String, String> mPost = new HashMap<>();
        mPost.put("token", mIDataSPManager.getStrToken());
        mPost.put("keyword",keyword);
        // The page number is sent as its decimal string, and the server's totals come back through
        // the shared callback.
        mPost.put("pageCurrent", mPageCurrent+"");
        HttpRequestUtils.postDataRequest(ApiUrl.BUSINESS_MEDICINE_URL, mPost, ApiID.API_ID_BUSINESS_MEDICINE, mBaseActivity, mRequestCallBack);
    }

    //按地址和请求码发起数据请求
    private void requestHospitalServerData(String url,int requestCode) {
        ProgressUtils.showProgressDialog(mBaseActivity);
        Map<String, String> mPost = new HashMap<>();
        mPost.put("token", mIDataSPManager.getStrToken());
        // The body carries only the token, and the request code picks the API, while the callback
        // tells the results apart by type rather than by code.
        HttpRequestUtils.postDataRequest(url, mPost, requestCode, mBaseActivity, mRequestCallBack);
    }

}
