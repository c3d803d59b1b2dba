/*
 * Shows a paged, pull-to-refresh list of patients that can be filtered by medicine, patient type
 * (disease) and region. Medicine and disease are picked in other activities and come back through
 * onActivityResult. The region is picked in a city dialog, fed by a province list that is fetched
 * at layout setup and each time the fragment is shown again. The chosen ids are kept as string
 * fields. Search, reset, pull-down and re-showing all lead to onRefresh, which returns to page 1
 * and posts every filter with the stored token. A single callback handles both the city and
 * patient responses: it tells them apart by response type and uses mRequestType to decide whether
 * to replace or append rows.
 */
package com.priralor.hospital.doctor.activity.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.library.base.BaseFragment;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.library.refresh.XRecyclerview.XRecyclerView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.adapter.PatientAdapter;
import com.priralor.hospital.doctor.activity.home.info.PatientInfo;
import com.priralor.hospital.doctor.activity.patient.DiseaseActivity;
import com.priralor.hospital.doctor.activity.patient.MedicineListActivity;
import com.priralor.hospital.doctor.activity.patient.PatientDetailActivity;
import com.priralor.hospital.doctor.activity.patient.info.DiseaseInfo;
import com.priralor.hospital.doctor.activity.patient.info.MedicineInfo;
import com.priralor.hospital.doctor.activity.register.info.CityInfo;
import com.priralor.hospital.doctor.activity.register.info.DistrictInfo;
import com.priralor.hospital.doctor.activity.register.info.ProvinceInfo;
import com.priralor.hospital.doctor.city.CityDialogUtils;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.CitiesResponseInfo;
import com.priralor.hospital.doctor.http.factory.PatientListResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Patient list screen that reacts to list pull/scroll events, row taps, filter clicks and city
 * dialog selections.
 */
public class PatientFragment extends BaseFragment implements XRecyclerView.LoadingListener, XBaseAdapter.OnItemClickListener, View.OnClickListener, CityDialogUtils.OnCitySelectedListener {

    /**
     * Page sent as pageCurrent. onRefresh resets it to 1, onLoadMore increments it, and onError
     * steps it back after a failed load-more.
     */
    private int mPageCurrent = 1;

    /**
     * 1 means a refresh whose response replaces the rows; 2 means a load-more whose response is
     * appended. The callback reads it after the request returns.
     */
    private int mRequestType = 1;

    /**
     * Total page count from the last patient response. It stays 0 until one arrives, so an earlier
     * onLoadMore goes straight to noMoreLoading.
     */
    private int mTotalPage = 0;

    private XRecyclerView mRecyclerView;

    private PatientAdapter mPatientAdapter;

    /**
     * The same instance is handed to the adapter and is only cleared and refilled here, never
     * reassigned.
     */
    private ArrayList<PatientInfo> mPatientList;

    /**
     * 工具类
     */
    private CityDialogUtils mCityDialogUtils;

    /**
     * 条件
     */
    private TextView mTvMedicine;

    private RelativeLayout mRlMedicineBg;

    private ImageView mIvMedicineArr;

    private TextView mTvPatientType;

    private RelativeLayout mRlPatientTypeBg;

    private ImageView mIvPatientTypeArr;

    private TextView mTvAddress;

    private RelativeLayout mRlAddressBg;

    private ImageView mIvAddressArr;

    /**
     * Row holding the city label: shown by the address filter, hidden by the medicine, patient
     * type and reset actions.
     */
    private RelativeLayout mRlCityBg;

    private TextView mTvCity;

    private TextView mTvReset;

    private TextView mTvSearch;

    /**
     * 城市网络请求
     */
    private String mStrProvinceId = "";

    /**
     * Stays "0" when the dialog selection has no city level; onCitySelected checks for that value.
     */
    private String mStrCityId = "";

    private String mStrAreaId = "";

    /**
     * An empty string means no medicine filter; the value is sent as-is in requestServer.
     */
    private String mStrMedicineId = "";

    private String mStrDiseaseId = "";

    /**
     * Starts empty so the city dialog has a list before the city response arrives; it is replaced
     * by each CitiesResponseInfo.
     */
    private List<ProvinceInfo> mProvinceList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_patient, container, false);
    }

    @Override
    protected void resetLayout(View view) {
        mCityDialogUtils = new CityDialogUtils();
        mRecyclerView = view.findViewById(R.id.xrv_patient_list_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置头部加载动画
        mRecyclerView.setRefreshProgressStyle(22);
        //设置底部加载动画
        mRecyclerView.setLoadingMoreProgressStyle(7);

        mRecyclerView.setArrowImageView(R.drawable.icon_font_downgrey);

        mRecyclerView.setItemAnimator(XRecyclerView.ItemType.FadeInLeft);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Pull-down goes to onRefresh and reaching the end goes to onLoadMore.
        mRecyclerView.setLoadingListener(this);

        mPatientList = new ArrayList<>();
        mPatientAdapter = new PatientAdapter(mBaseActivity, mPatientList);
        mPatientAdapter.setIsAnimate(false);
        mRecyclerView.setAdapter(mPatientAdapter);
        // Runs after the listener and adapter are attached, so the refresh state starts with both
        // in place.
        mRecyclerView.setRefreshing(true);
        mPatientAdapter.setOnItemClickListener(this);

        mTvMedicine = view.findViewById(R.id.tv_patient_list_medicine);
        mTvMedicine.setOnClickListener(this);
        mRlMedicineBg = view.findViewById(R.id.rl_patient_list_medicine_bg);
        mRlMedicineBg.setOnClickListener(this);
        mIvMedicineArr = view.findViewById(R.id.iv_patient_list_medicine_arr);
        mIvMedicineArr.setOnClickListener(this);

        mTvPatientType = view.findViewById(R.id.tv_patient_list_patient_type);
        mTvPatientType.setOnClickListener(this);
        mRlPatientTypeBg = view.findViewById(R.id.rl_patient_list_patient_type_bg);
        mRlPatientTypeBg.setOnClickListener(this);
        mIvPatientTypeArr = view.findViewById(R.id.iv_patient_list_patient_type_arr);
        mIvPatientTypeArr.setOnClickListener(this);

        mTvAddress = view.findViewById(R.id.tv_patient_list_address);
        mTvAddress.setOnClickListener(this);
        mRlAddressBg = view.findViewById(R.id.rl_patient_list_address_bg);
        mRlAddressBg.setOnClickListener(this);
        mIvAddressArr = view.findViewById(R.id.iv_patient_list_address_arr);
        mIvAddressArr.setOnClickListener(this);

        mRlCityBg = view.findViewById(R.id.rl_patient_list_city_bg);
        mRlCityBg.setOnClickListener(this);

        // Not clickable itself; taps on the city row are handled through mRlCityBg.
        mTvCity = view.findViewById(R.id.tv_patient_list_city);

        mTvReset = view.findViewById(R.id.tv_patient_list_reset);
        mTvReset.setOnClickListener(this);

        mTvSearch = view.findViewById(R.id.tv_patient_list_search);
        mTvSearch.setOnClickListener(this);

        // Fetches the province tree so the city dialog has data before it is opened.
        initRequest();
    }

    /**
     * 请求城市列表（请求类型 5）
     */
    private void initRequest() {
        // Sends no parameters; the reply reaches mRequestCallBack as a CitiesResponseInfo.
        HttpRequestUtils.postDataRequest(ApiUrl.GET_CITY_URL, null,
                ApiID.API_ID_GET_CITY, mBaseActivity, mRequestCallBack);
    }

    @Override
    public void onClick(View v) {
        // The text, background and arrow of each filter all map to the same handler, so the whole
        // filter row responds to a tap.
        switch (v.getId()){
            case R.id.tv_patient_list_medicine:
                //条件-药物帮助
                medicineClickListener();
                break;
            case R.id.rl_patient_list_medicine_bg:
                //条件-药物帮助
                medicineClickListener();
                break;
            case R.id.iv_patient_list_medicine_arr:
                //条件-药物帮助
                medicineClickListener();
                break;
            case R.id.tv_patient_list_patient_type:
                //条件-常见患者类型
                patientTypeClickListener();
                break;
            case R.id.rl_patient_list_patient_type_bg:
                //条件-常见患者类型
                patientTypeClickListener();
                break;
            case R.id.iv_patient_list_patient_type_arr:
                //条件-常见患者类型
                patientTypeClickListener();
                break;
            case R.id.tv_patient_list_address:
                //条件-查看用户行为
                addressClickListener();
                break;
            case R.id.rl_patient_list_address_bg:
                //条件-查看用户行为
                addressClickListener();
                break;
            case R.id.iv_patient_list_address_arr:
                //条件-查看用户行为
                addressClickListener();
                break;
            case R.id.rl_patient_list_city_bg:
                //条件-查看城市
                cityClickListener();
                break;
            case R.id.tv_patient_list_reset:
                //条件-重置
                resetClickListener();
                break;
            // Reloads from page 1 with whatever filter ids are currently stored.
            case R.id.tv_patient_list_search:
                //条件-查找
                onRefresh();
                break;
        }
    }

    /**
     * 城市回调
     */
    @Override
    public void onCitySelected(ProvinceInfo provinceInfo, CityInfo cityInfo, DistrictInfo districtInfo) {
        // The ids are stored even when they are "0" and go out unchanged in the next patient
        // request.
        mStrProvinceId = provinceInfo.getmStrProvinceId();
        mStrCityId = cityInfo.getmStrCityId();
        mStrAreaId = districtInfo.getmStrDistrictId();

        StringBuffer stringBufferCity = new StringBuffer();
        stringBufferCity.append(provinceInfo.getmStrProvinceName());

        // For example, with city id "12" and area id "0" the label reads province, two spaces,
        // then city. With both ids "0" it shows only the province name.
        if (!CommonUtils.isEqual(mStrCityId,"0")){
            stringBufferCity.append("  ");
            stringBufferCity.append(cityInfo.getmStrCityName());
        }
        if (!CommonUtils.isEqual(mStrAreaId,"0")){
            stringBufferCity.append("  ");
            stringBufferCity.append(districtInfo.getmStrDistrictName());
        }
        // Updates only the label; the list is reloaded on the next search, reset or refresh.
        mTvCity.setText(stringBufferCity);
    }

    /**
     * 重置
     */
    private void resetClickListener() {
        // Clears every filter back to empty, which requestServer sends as "no filter", and
        // restores the default labels and colours.
        mStrProvinceId = "";
        mStrCityId = "";
        mStrAreaId = "";
        mStrMedicineId = "";
        mStrDiseaseId = "";

        mTvPatientType.setTextColor(getResColor(R.color.color_666666));
        mTvPatientType.setBackgroundColor(getResColor(R.color.color_transparent));
        mTvPatientType.setText(R.string.patient_025);

        mTvMedicine.setTextColor(getResColor(R.color.color_666666));
        mTvMedicine.setBackgroundColor(getResColor(R.color.color_transparent));
        mTvMedicine.setText(R.string.patient_024);

        // Only the colours are reset here; the address label text is left unchanged.
        mTvAddress.setTextColor(getResColor(R.color.color_666666));
        mTvAddress.setBackgroundColor(getResColor(R.color.color_transparent));

        mRlCityBg.setVisibility(View.GONE);
        mTvCity.setText(R.string.register_013);

        // Reloads page 1 with no filters applied.
        onRefresh();
    }

    /**
     * 选城市
     */
    private void cityClickListener() {
        // A tap is ignored while the province list is null.
        if (mProvinceList != null){
            mCityDialogUtils.setCityChooseListener(this);
            mCityDialogUtils.showCityDialog(mBaseActivity, mProvinceList);
        }
    }

    /**
     * 地址选择
     */
    private void addressClickListener() {
        // Only reveals the city row; no request is sent until a city is chosen and search is
        // pressed.
        mRlCityBg.setVisibility(View.VISIBLE);
    }

    /**
     * 患者类型
     */
    private void patientTypeClickListener() {
        mRlCityBg.setVisibility(View.GONE);
        Intent intent = new Intent(mBaseActivity, DiseaseActivity.class);
        // The chosen disease comes back in onActivityResult under DISEASE_FLAG.
        baseStartActivityForResult(intent, DISEASE_FLAG);
    }

    /**
     * Request codes that onActivityResult uses to tell medicine results from disease results.
     */
    public final int MEDICINE_FLAG = 1000;

    public final int DISEASE_FLAG = 1001;

    /**
     * 药物
     */
    private void medicineClickListener() {
        mRlCityBg.setVisibility(View.GONE);
        Intent intent = new Intent(mBaseActivity, MedicineListActivity.class);
        baseStartActivityForResult(intent, MEDICINE_FLAG);
    }

    /**
     * 请求患者列表（请求类型 25）
     */
    private void requestServer(){
        // The callback dismisses this dialog on both success and error.
        ProgressUtils.showProgressDialog(mBaseActivity);

        Map<String, String> params = new HashMap<>();

        params.put("token", mIDataSPManager.getStrToken());
        params.put("pageCurrent", mPageCurrent + "");

        // Every filter key is always sent, with empty strings for filters that are not set.
        params.put("medicine_id", mStrMedicineId);
        params.put("disease_id", mStrDiseaseId);
        params.put("province_id", mStrProvinceId);
        params.put("city_id", mStrCityId);
        params.put("area_id", mStrAreaId);

        HttpRequestUtils.postDataRequest(ApiUrl.PATIENT_LIST_URL, params, ApiID.API_ID_PATIENT_LIST,
                mBaseActivity, mRequestCallBack);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, both the patient list and the province
        // list are re-fetched.
        if (!hidden) {
            onRefresh();
            initRequest();
        }
    }

    //==============XRecyclerView事件 start==============
    @Override
    public void onRefresh() {
        // The type is set before the request because the shared callback reads it when the
        // response arrives.
        mRequestType = 1;
        mPageCurrent = 1;

        requestServer();
    }

    @Override
    public void onLoadMore() {
        // For example, with 3 total pages and current page 2, the request asks for page 3. With
        // current page 3, loading stops with noMoreLoading.
        if (mTotalPage > mPageCurrent) {
            mRequestType = 2;
            mPageCurrent++;

            requestServer();
        } else {
            mRecyclerView.noMoreLoading();
        }
    }

    @Override
    public void onItemClick(XBaseAdapter.BaseViewHolder holder, View view, int position) {
        // The position indexes mPatientList directly, the same list the adapter was built on.
        PatientInfo patientInfo = mPatientList.get(position);

        Intent intent = new Intent(mBaseActivity, PatientDetailActivity.class);
        // The whole PatientInfo is passed under the key "patientInfo", so it must be Serializable
        // or Parcelable for putExtra.
        intent.putExtra("patientInfo", patientInfo);
        baseStartActivity(intent);
    }
    //==============XRecyclerView事件 end==============


    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        // Handles both the city and the patient responses; any other response type shows a generic
        // error toast.
        @Override
        public void onResponse(Object object, HeadersResponse headersResponse) {
            if (object instanceof PatientListResponseInfo){
                PatientListResponseInfo patientListResponseInfo = (PatientListResponseInfo) object;

                mTotalPage = patientListResponseInfo.getmTotalPage();

                ArrayList<PatientInfo> list = patientListResponseInfo.getmPatientList();

                // A refresh replaces the rows; a load-more (type 2) appends the new page after the
                // existing ones.
                if (mRequestType != 2) {
                    mPatientList.clear();
                }
                mPatientList.addAll(list);

                mPatientAdapter.notifyDataSetChanged();
                mPatientAdapter.setFirstOnly(true);
            }else if (object instanceof CitiesResponseInfo) {
                CitiesResponseInfo citiesResponseInfo = (CitiesResponseInfo) object;
                // Replaces the list the city dialog is built from on the next tap.
                mProvinceList = citiesResponseInfo.getmProvinceList();
            }else {
                ToastShowUtils.showCommonErrorMsg(mBaseActivity);
            }

            // Both completion calls run whichever request finished, so any active refresh or
            // load-more indicator is ended.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();

            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onError(String message) {
            ToastShowUtils.showErrorMessage(mBaseActivity, message);

            ProgressUtils.dismissProgressDialog();

            // Undoes the increment from onLoadMore so the next attempt asks for the same page
            // again.
            if (mRequestType == 2) {
                mPageCurrent--;
            }

            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }
    };

    /**
     * Picks the result by request code and ignores any other code. The stored id is used in the
     * next request, and only the label changes now.
     */
    public void onActivityResult(int requestCode, Intent intent) {
        if (requestCode == MEDICINE_FLAG){
            MedicineInfo medicineInfo = (MedicineInfo) intent.getSerializableExtra("medicineInfo");
            // The id is stored for requestServer; the list is not reloaded until search, reset or
            // refresh.
            mStrMedicineId = medicineInfo.getmStrMedicineId();
            String strMedicineName = medicineInfo.getmStrMedicineName();

            mTvMedicine.setText(strMedicineName);
        }else if (requestCode == DISEASE_FLAG){
            DiseaseInfo diseaseInfo = (DiseaseInfo) intent.getSerializableExtra("diseaseInfo");
            mStrDiseaseId = diseaseInfo.getmStrId();
            String strTitle = diseaseInfo.getmStrTitle();

            mTvPatientType.setText(strTitle);
        }
    }

}
