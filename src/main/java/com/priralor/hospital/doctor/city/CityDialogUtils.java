/*
 * Shows a dialog with three linked scroll wheels for province, city and district, and on OK hands
 * the chosen three to a listener. showCityDialog stores the province list, builds and wires the
 * view, fills the province wheel and cascades down to city and district, then shows the dialog
 * through a shared DialogAddressUtils instance. Turning a wheel cascades downward: a province
 * change rebuilds the cities and districts, and a city change rebuilds the districts. The three
 * mCurrent fields are the shared state that the cascade writes and onClick reads. The wheels and
 * mDialogUtils exist only after showCityDialog has run with a non-empty list.
 */
package com.priralor.hospital.doctor.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.base.utils.DialogAddressUtils;
import com.library.wheel.OnWheelChangedListener;
import com.library.wheel.WheelView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.register.adapter.CityWheelAdapter;
import com.priralor.hospital.doctor.activity.register.adapter.DistrictWheelAdapter;
import com.priralor.hospital.doctor.activity.register.adapter.ProvinceWheelAdapter;
import com.priralor.hospital.doctor.activity.register.info.CityInfo;
import com.priralor.hospital.doctor.activity.register.info.DistrictInfo;
import com.priralor.hospital.doctor.activity.register.info.ProvinceInfo;

import java.util.List;

/**
 * 地址选择工具类
 */

public class CityDialogUtils implements View.OnClickListener{

    /** 取消 */
    private TextView mTvCancel;
    /** 确定 */
    private TextView mTvOk;
    /** 省 */
    private WheelView mWvProvince;
    /** 城市 */
    private WheelView mWvCity;
    /** 地区 */
    private WheelView mWvDistrict;

    /** dialog 布局 */
    private View mCityDialogView;

    /** 省份 */
    private List<ProvinceInfo> mProvinceList;
    /** 城市 */
    private List<CityInfo> mCityList;
    /** 地区 */
    private List<DistrictInfo> mDistrictList;

    /** 当前省份 */
    private ProvinceInfo mCurrentProvince;
    /** 当前城市 */
    private CityInfo mCurrentCity;
    /** 当前地区 */
    private DistrictInfo mCurrentDistrict;

    /**
     * Set from DialogAddressUtils.getInstance() in showCityDialog and null before that, so
     * updateProvince and onClick depend on that call.
     */
    private DialogAddressUtils mDialogUtils;

    /** 城市选中回调 */
    private OnCitySelectedListener mCitySelectedListener;

    /**
     * 点击确定时回调选中的省、市、地区
     */
    public interface OnCitySelectedListener{
        /**
         * Values come from the mCurrent fields at the moment OK is tapped; when a province has no
         * cities or a city has no districts, the missing parts arrive as new objects with empty
         * name and id.
         */
        void onCitySelected(ProvinceInfo selectedProvince, CityInfo selectedCity, DistrictInfo selectedDistrict);
    }

    /**
     * onClick reads the listener only when OK is tapped, so it can be set before or after the
     * dialog opens; if it is null, OK just closes the dialog.
     */
    public void setCityChooseListener(OnCitySelectedListener listener){
        mCitySelectedListener = listener;
    }

    /**
     * Inflates a new view with no parent on every call and gives each wheel its own change
     * listener; it must run before updateProvince, which uses these wheels.
     */
    private void initDialogView(Context context) {
        mCityDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);

        mTvCancel = mCityDialogView.findViewById(R.id.tv_dialog_address_cancel);
        mTvCancel.setOnClickListener(this);

        mTvOk = mCityDialogView.findViewById(R.id.tv_dialog_address_ok);
        mTvOk.setOnClickListener(this);

        mWvProvince = mCityDialogView.findViewById(R.id.wv_dialog_address_province);
        mWvProvince.addChangingListener(new OnCityChangedListener(context));
        mWvCity = mCityDialogView.findViewById(R.id.wv_dialog_address_city);
        mWvCity.addChangingListener(new OnCityChangedListener(context));
        mWvDistrict = mCityDialogView.findViewById(R.id.wv_dialog_address_district);
        mWvDistrict.addChangingListener(new OnCityChangedListener(context));
    }

    /**
     * 滚轮变化时联动更新省、市、地区
     */
    class OnCityChangedListener implements OnWheelChangedListener {

        /**
         * Kept so the cascade can build new wheel adapters when a wheel moves.
         */
        private Context mContext;

        public OnCityChangedListener(Context context) {
            mContext = context;
        }

        @Override
        public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
            if(wheel == mWvProvince){
                updateCities(mContext);
            }else if (wheel == mWvCity) {
                updateAreas(mContext);
            } else if (wheel == mWvDistrict) {
                // Reads newValue straight from mDistrictList, which holds because that list is the
                // one the district wheel's adapter was built from in updateAreas.
                mCurrentDistrict = mDistrictList.get(newValue);
            }
        }
    }


    /**
     * After setting the province adapter and seven visible rows per wheel, it fills the city and
     * district wheels from the current province, then passes the view to mDialogUtils.initDialog.
     */
    private void updateProvince(Context context){
        mWvProvince.setViewAdapter(new ProvinceWheelAdapter(context, mProvinceList));
        // 设置可见条目数量
        mWvProvince.setVisibleItems(7);
        mWvCity.setVisibleItems(7);
        mWvDistrict.setVisibleItems(7);

        updateCities(context);
        updateAreas(context);

        mDialogUtils.initDialog(context, mCityDialogView);
    }


    private void updateCities(Context context) {
        int pCurrent = mWvProvince.getCurrentItem();
        // Returns when the index is past the end, e.g. 3 provinces with item 3 selected gives 3 <
        // 4, so the earlier selection is left unchanged.
        if(mProvinceList == null || mProvinceList.size() < pCurrent+1){
            return;
        }
        mCurrentProvince = mProvinceList.get(pCurrent);
        mCityList = mCurrentProvince.getmCityList();
        CityWheelAdapter cityAdapter = new CityWheelAdapter(context, mCityList);
        mWvCity.setViewAdapter(cityAdapter);
        // Moves the city wheel back to the first row so the updateAreas call below reads item 0,
        // matching mCurrentCity.
        mWvCity.setCurrentItem(0);
        if (mCityList.size() > 0) {
            mCurrentCity = mCityList.get(0);
        } else {
            // 没有城市的省份：城市和地区都留空
            mCurrentCity = new CityInfo();
            mCurrentCity.setmStrCityName("");
            mCurrentCity.setmStrCityId("");
            // With no cities, the updateAreas call below stops at its guard (size 0 < 0 + 1), so
            // the empty district set here is what OK reports.
            mWvDistrict.setVisibility(View.GONE);
            mCurrentDistrict = new DistrictInfo();
            mCurrentDistrict.setmStrDistrictName("");
            mCurrentDistrict.setmStrDistrictId("");
        }
        updateAreas(context);
    }

    private void updateAreas(Context context) {
        int pCurrent = mWvCity.getCurrentItem();
        if(mCityList == null || mCityList.size() < pCurrent + 1){
            return;
        }

        // Overwrites the city chosen in updateCities with the row the city wheel is actually on.
        mCurrentCity = mCityList.get(pCurrent);
        mDistrictList = mCurrentCity.getmDistrictList();

        if(mDistrictList.size() > 0){
            // Shows the wheel again, since an earlier province or city with no districts may have
            // hidden it.
            mWvDistrict.setVisibility(View.VISIBLE);

            DistrictWheelAdapter districtAdapter = new DistrictWheelAdapter(context, mDistrictList);
            mWvDistrict.setViewAdapter(districtAdapter);
            // Moves the district wheel back to the first row so it matches mCurrentDistrict.
            mWvDistrict.setCurrentItem(0);
            mCurrentDistrict = mDistrictList.get(0);
        }else{
            mWvDistrict.setVisibility(View.GONE);
            mCurrentDistrict = new DistrictInfo();
            mCurrentDistrict.setmStrDistrictName("");
            mCurrentDistrict.setmStrDistrictId("");
        }
    }

    /**
     * A null or empty list returns without showing anything or changing any state.
     */
    public void showCityDialog(Context context, List<ProvinceInfo> list){
        if(null == list || list.size() <= 0){
            return;
        }

        mDialogUtils = DialogAddressUtils.getInstance();
        this.mProvinceList = list;
        // The order matters: the views must exist before updateProvince fills them, and the dialog
        // must be set up before showDialog.
        initDialogView(context);
        updateProvince(context);
        mDialogUtils.showDialog(context);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_address_cancel:
                mDialogUtils.dismissDialog();
                break;
            case R.id.tv_dialog_address_ok:
                if(null != mCitySelectedListener){
                    // Passes the last values written by the cascade; the wheels are not read again
                    // here.
                    mCitySelectedListener.onCitySelected(mCurrentProvince, mCurrentCity, mCurrentDistrict);
                }
                // The dialog is closed after the callback runs, whether or not a listener is set.
                mDialogUtils.dismissDialog();
                break;
            default:
                break;
        }
    }
}
