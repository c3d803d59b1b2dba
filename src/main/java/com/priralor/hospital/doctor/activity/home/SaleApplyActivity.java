/*
 * Screen for applying with a name, phone number, organisation, region and street, tied to the
 * medicine id passed in the intent. resetLayout binds the views and then requests the full
 * province, city and district tree. That tree feeds the region dialog, the chosen city or district
 * id drives the street request, and the chosen street completes the form. The region, street and
 * submit requests share mRequestCallBack, which tells them apart by response type and dismisses
 * the progress dialog on both the error and the response paths. A street can be requested only
 * once a city id is stored, and submit checks fields in a fixed order.
 */
package com.priralor.hospital.doctor.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.PopupUtils;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.SupportDisplay;
import com.library.base.utils.ToastShowUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.adapter.PopTownAdapter;
import com.priralor.hospital.doctor.activity.home.info.TownInfo;
import com.priralor.hospital.doctor.activity.register.info.CityInfo;
import com.priralor.hospital.doctor.activity.register.info.DistrictInfo;
import com.priralor.hospital.doctor.activity.register.info.ProvinceInfo;
import com.priralor.hospital.doctor.city.CityDialogUtils;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.CitiesResponseInfo;
import com.priralor.hospital.doctor.http.factory.SaleApplyResponseInfo;
import com.priralor.hospital.doctor.http.factory.TownsResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself listens for view clicks, region picks from CityDialogUtils and street row
 * taps from PopTownAdapter, so all three flows write the same id fields.
 */
public class SaleApplyActivity extends BaseActivity implements View.OnClickListener, CityDialogUtils.OnCitySelectedListener, PopTownAdapter.OnItemClickListener {

    /**
     * 申请成为代表
     */

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtOrg;
    private TextView mTvCity;
    private TextView mTvAddress;
    private TextView mTvCommit;
    private RelativeLayout mRlCityBg;
    private LinearLayout mLlAddressBg;

    /**
     * Created once in resetLayout; the same dialog helper is reused each time the region row is
     * tapped.
     */
    private CityDialogUtils mCityDialogUtils;
    private PopupUtils mPopupUtils;

    /**
     * Stays null until the region response arrives, and cityClickListener does nothing while it is
     * null.
     */
    private List<ProvinceInfo> mProvinceList;
    /**
     * Holds the list from the latest street response; onItemClick indexes into it with the popup
     * row position.
     */
    private List<TownInfo> mTownList;
    /**
     * Set only in onCitySelected; until then the region is treated as not chosen.
     */
    private String mStrProvinceId;
    private String mStrCityId;
    /**
     * May be "0" when the picked city has no district chosen, which addressClickListener and the
     * label code handle.
     */
    private String mStrAreaId;
    /**
     * Street id and name come from a row in mTownList and are cleared in onCitySelected when the
     * city or district changes.
     */
    private String mStrAddressId;
    private String mStrAddressName;
    /**
     * Read from the "medicineId" intent extra and sent unchanged as business_medicine_id on
     * submit.
     */
    private String mMedicineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_apply);
    }

    @Override
    protected void resetLayout() {
        mMedicineId = getIntent().getStringExtra("medicineId");
        mCityDialogUtils = new CityDialogUtils();
        mPopupUtils = new PopupUtils(this);

        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.sale_apply_000);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mEtName = findViewById(R.id.et_sale_apply_name);
        mEtPhone = findViewById(R.id.et_sale_apply_phone);
        mEtOrg = findViewById(R.id.et_sale_apply_org);
        mTvAddress = findViewById(R.id.tv_sale_apply_address);
        mTvCommit = findViewById(R.id.tv_sale_apply_commit);
        mTvCommit.setOnClickListener(this);
        mRlCityBg = findViewById(R.id.rl_sale_apply_city_bg);
        mRlCityBg.setOnClickListener(this);
        mLlAddressBg = findViewById(R.id.ll_sale_apply_address_bg);
        mLlAddressBg.setOnClickListener(this);
        mTvCity = findViewById(R.id.tv_sale_apply_city);
        // Runs last so that every view the callback writes to, mTvCity in particular, is already
        // bound when the region response arrives.
        cityRequest();
    }

    /**
     * 获取所有城市
     */
    private void cityRequest() {
        // The dialog stays up until mRequestCallBack handles the reply or the error.
        ProgressUtils.showProgressDialog(this);
        String url = ApiUrl.GET_CITY_URL;
        // No parameters are sent, so this request carries no token, unlike the street and submit
        // requests.
        HttpRequestUtils.postDataRequest(url, null, ApiID.API_ID_GET_CITY, this, mRequestCallBack);
    }

    @Override
    public void onClick(View v) {
        // Taps on any view whose id is not one of these four cases are ignored.
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.rl_sale_apply_city_bg:
                //显示选择城市菜单
                cityClickListener();
                break;
            case R.id.ll_sale_apply_address_bg:
                //显示选择街道菜单
                addressClickListener();
                break;
            case R.id.tv_sale_apply_commit:
                commitClickListener();
                break;
        }
    }

    /**
     * 请求街道数据
     */
    private void addressClickListener() {
        // An empty city id means no region has been picked yet, so the same message as submit's
        // region check is shown and no request is sent.
        if (CommonUtils.isStrEmpty(mStrCityId)) {
            ToastShowUtils.showErrorMessage(this, R.string.sale_apply_009);
        } else {
            ProgressUtils.showProgressDialog(this);
            String url = ApiUrl.TOWN_URL;
            Map<String, String> params = new HashMap<>();
            String token = mIDataSPManager.getStrToken();
            params.put("token", token);
            // Example: a city id of 12 with district "0" sends area_id 12; with district 34 it
            // sends area_id 34.
            if (CommonUtils.isStrEmpty(mStrAreaId) || CommonUtils.isEqual(mStrAreaId, "0")) {
                //未选择区县时按城市查询街道
                params.put("area_id", mStrCityId);
            } else {
                params.put("area_id", mStrAreaId);
            }
            HttpRequestUtils.postDataRequest(url, params, ApiID.API_ID_TOWN, this, mRequestCallBack);
        }
    }

    /**
     * 显示选择城市
     */
    private void cityClickListener() {
        // Taps before the region tree has loaded do nothing, and no retry request is made.
        if (mProvinceList != null) {
            mCityDialogUtils.setCityChooseListener(this);
            mCityDialogUtils.showCityDialog(this, mProvinceList);
        }
    }

    @Override
    public void onCitySelected(ProvinceInfo provinceInfo, CityInfo cityInfo, DistrictInfo districtInfo) {
        // A city or district id of "0" means that level was not picked. It is left out of the
        // label but still stored as the id. A street chosen for another city or district is
        // cleared, since it belongs to the old region.
        if (!CommonUtils.isEqual(mStrCityId, cityInfo.getmStrCityId())
                || !CommonUtils.isEqual(mStrAreaId, districtInfo.getmStrDistrictId())) {
            mStrAddressId = null;
            mStrAddressName = null;
            mTvAddress.setText(null);
        }
        mStrProvinceId = provinceInfo.getmStrProvinceId();
        mStrCityId = cityInfo.getmStrCityId();
        mStrAreaId = districtInfo.getmStrDistrictId();
        // Example: a province A, city B and district "0" give the label "A  B", each later level
        // joined by two spaces.
        StringBuffer buffer = new StringBuffer();
        buffer.append(provinceInfo.getmStrProvinceName());
        if (!CommonUtils.isEqual(mStrCityId, "0")) {
            buffer.append("  ");
            buffer.append(cityInfo.getmStrCityName());
        }
        if (!CommonUtils.isEqual(mStrAreaId, "0")) {
            buffer.append("  ");
            buffer.append(districtInfo.getmStrDistrictName());
        }
        mTvCity.setText(buffer);
    }

    //提交申请
    private void commitClickListener() {
        // Checks run in the order name, phone, organisation, region, street; the first missing
        // value shows its own message and stops the submit.
        String strName = mEtName.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strName)) {
            ToastShowUtils.showErrorMessage(this, R.string.sale_apply_006);
            return;
        }
        String strPhone = mEtPhone.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strPhone)) {
            ToastShowUtils.showErrorMessage(this, R.string.sale_apply_007);
            return;
        }
        String strOrg = mEtOrg.getText().toString().trim();
        if (CommonUtils.isStrEmpty(strOrg)) {
            ToastShowUtils.showErrorMessage(this, R.string.sale_apply_008);
            return;
        }
        // If these ids are empty, the region was never selected (a city may have no district).
        if (CommonUtils.isStrEmpty(mStrProvinceId) || CommonUtils.isStrEmpty(mStrCityId)) {
            ToastShowUtils.showErrorMessage(this, R.string.sale_apply_009);
            return;
        }
        // This also fails after a region change, because onCitySelected clears the street that was
        // picked for the old region.
        if (CommonUtils.isStrEmpty(mStrAddressId)) {
            ToastShowUtils.showErrorMessage(this, R.string.sale_apply_010);
            return;
        }
        ProgressUtils.showProgressDialog(this);
        String url = ApiUrl.SALE_APPLY_URL;
        Map<String, String> params = new HashMap<>();
        String token = mIDataSPManager.getStrToken();
        {
            params.put("token", token);
            params.put("name", strName);
            params.put("org", strOrg);
            params.put("phone", strPhone);
            params.put("province_id", mStrProvinceId);
            params.put("city_id", mStrCityId);
            // Sent as stored, so it is "0" when the city was picked without a district.
            params.put("area_id", mStrAreaId);
            // The street's display name goes in detail_address and its id in town_id, both taken
            // from the same row in onItemClick.
            params.put("detail_address", mStrAddressName);
            params.put("town_id", mStrAddressId);
            params.put("business_medicine_id", mMedicineId);
        }
        HttpRequestUtils.postDataRequest(url, params, ApiID.API_ID_SALE_APPLY, this, mRequestCallBack);
    }

    @Override
    public void onItemClick(int position) {
        // The popup adapter is built from mTownList, so a row position maps straight to an entry
        // in it.
        mStrAddressId = mTownList.get(position).getStrId();
        mStrAddressName = mTownList.get(position).getStrName();
        mTvAddress.setText(mStrAddressName);
        // Closes the street popup once the pick is stored and shown.
        mPopupUtils.popupWindowDismiss();
    }

    /**
     * A single callback instance, created with the activity, serves the region, street and submit
     * requests.
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String strError) {
            // Shows the error text passed in and closes the progress dialog, leaving the form as
            // it was.
            ToastShowUtils.showErrorMessage(SaleApplyActivity.this, strError);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, HeadersResponse headers) {
            // A submit response shows the success message through the error-toast helper and
            // closes the screen.
            if (response instanceof SaleApplyResponseInfo) {
                ToastShowUtils.showErrorMessage(SaleApplyActivity.this, R.string.sale_apply_012);
                finish();
            } else if (response instanceof CitiesResponseInfo) {
                CitiesResponseInfo citiesResponseInfo = (CitiesResponseInfo) response;
                mProvinceList = citiesResponseInfo.getmProvinceList();
                StringBuffer buffer = new StringBuffer();
                // The walk goes province, then city, then district, and appends each matched name
                // with no separator.
                out:
                for (int i = 0; i < mProvinceList.size(); i++) {
                    ProvinceInfo provinceInfo = mProvinceList.get(i);
                    if (CommonUtils.isEqual(provinceInfo.getmStrProvinceId(), mStrProvinceId)) {
                        buffer.append(provinceInfo.getmStrProvinceName());
                        ArrayList<CityInfo> cityList = provinceInfo.getmCityList();
                        for (int j = 0; j < cityList.size(); j++) {
                            CityInfo cityInfo = cityList.get(j);
                            if (CommonUtils.isEqual(cityInfo.getmStrCityId(), mStrCityId)) {
                                buffer.append(cityInfo.getmStrCityName());
                                ArrayList<DistrictInfo> districtList = cityInfo.getmDistrictList();
                                for (int k = 0; k < districtList.size(); k++) {
                                    DistrictInfo districtInfo = districtList.get(k);
                                    if (CommonUtils.isEqual(districtInfo.getmStrDistrictId(), mStrAreaId)) {
                                        buffer.append(districtInfo.getmStrDistrictName());
                                        break;
                                    }
                                }
                                // Ends the city loop once the stored city has matched, whether or
                                // not a district matched.
                                break;
                            }
                        }
                        // After the matching province, the loop stops, so later provinces are not
                        // scanned.
                        break out;
                    }
                }
                mTvCity.setText(buffer);
            } else if (response instanceof TownsResponseInfo) {
                TownsResponseInfo townsResponseInfo = (TownsResponseInfo) response;
                mTownList = townsResponseInfo.getmTownList();
                // An empty street list shows the sale_apply_013 message instead of opening the
                // popup.
                if (mTownList.size() > 0) {
                    View inflate = getLayoutInflater().inflate(R.layout.popup_town, null);
                    LinearLayout llBackground = inflate.findViewById(R.id.ll_popup_town_background);
                    SupportDisplay.resetAllChildViewParam(llBackground);
                    RecyclerView rvPopupTown = inflate.findViewById(R.id.rv_popup_town);
                    PopTownAdapter adapter = new PopTownAdapter(mTownList);
                    rvPopupTown.setAdapter(adapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(SaleApplyActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvPopupTown.setLayoutManager(layoutManager);
                    // Row taps in the popup come back to onItemClick on this activity.
                    adapter.setOnItemClickListener(SaleApplyActivity.this);
                    mPopupUtils.initPopupWindow(inflate, R.layout.activity_sale_apply, PopupUtils.Location.BOTTOM.ordinal(), 0.5f);
                } else {
                    ToastShowUtils.showErrorMessage(SaleApplyActivity.this, R.string.sale_apply_013);
                }
            } else {
                // Any other response type gets the generic error message.
                ToastShowUtils.showCommonErrorMsg(SaleApplyActivity.this);
            }
            // Runs after every branch above, including the one that has already called finish().
            ProgressUtils.dismissProgressDialog();
        }
    };

}
