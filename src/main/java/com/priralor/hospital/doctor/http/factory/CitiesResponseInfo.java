/*
 * Builds a three-level region tree of provinces holding cities holding districts from the "data"
 * array of a reply. Nested loops walk the province, city and area arrays in order. Each child list
 * is handed to its parent, and the parent is added to its own list, before the inner loop fills
 * that child list. Parsing stops early on a nonzero inherited mErrorCode. The province list stays
 * null in that case, or when "data" is absent.
 */
package com.priralor.hospital.doctor.http.factory;

import android.content.Context;

import com.priralor.hospital.doctor.activity.register.info.CityInfo;
import com.priralor.hospital.doctor.activity.register.info.DistrictInfo;
import com.priralor.hospital.doctor.activity.register.info.ProvinceInfo;
import com.priralor.hospital.doctor.http.base.BaseResponseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitiesResponseInfo extends BaseResponseInfo {
    private static final long serialVersionUID = 1L;

    private String KEY_PROVINCES_ID = "provinces_id";
    private String KEY_PROVINCES_NAME = "province_name";
    private String KEY_CITIES = "cities";
    private String KEY_CITY_ID = "city_id";
    private String KEY_CITY_NAME = "city_name";
    private String KEY_AREAS = "areas";
    private String KEY_AREA_ID = "area_id";
    private String KEY_AREA_NAME = "area_name";


    private ArrayList<ProvinceInfo> mProvinceList;

    public CitiesResponseInfo(JSONObject jsonObject, Context mContext) throws JSONException {
        super(jsonObject, mContext);

        if (mErrorCode != 0) {
            return;
        }
        if (jsonObject.has("data")) {
            JSONArray mArrayList = jsonObject.getJSONArray("data");

            mProvinceList = new ArrayList<ProvinceInfo>();

            for (int i = 0; i < mArrayList.length(); i++) {
                JSONObject mObjProvince = mArrayList.getJSONObject(i);
                ProvinceInfo mProvinceInfo = new ProvinceInfo();
                mProvinceInfo.setmStrProvinceId(mObjProvince.getString(KEY_PROVINCES_ID));
                mProvinceInfo.setmStrProvinceName(mObjProvince.getString(KEY_PROVINCES_NAME));

                // 第二级
                JSONArray mArrayCities = mObjProvince.getJSONArray(KEY_CITIES);

                ArrayList<CityInfo> mCityList = new ArrayList<CityInfo>();
                // The list is handed over while still empty, and the loop below adds cities to
                // this same list object afterwards.
                mProvinceInfo.setmCityList(mCityList);
                // 第一级
                mProvinceList.add(mProvinceInfo);

                for (int j = 0; j < mArrayCities.length(); j++) {
                    JSONObject mObjCity = mArrayCities.getJSONObject(j);
                    CityInfo mCityInfo = new CityInfo();
                    mCityInfo.setmStrCityId(mObjCity.getString(KEY_CITY_ID));
                    mCityInfo.setmStrCityName(mObjCity.getString(KEY_CITY_NAME));

                    // 第三级
                    JSONArray mArrayAreas = mObjCity.getJSONArray(KEY_AREAS);
                    ArrayList<DistrictInfo> mAreaList = new ArrayList<DistrictInfo>();
                    mCityInfo.setmDistrictList(mAreaList);
                    mCityList.add(mCityInfo);
                    // Districts keep the order of the areas array, and an empty areas array leaves
                    // the city with an empty district list.
                    for (int k = 0; k < mArrayAreas.length(); k++) {
                        JSONObject mObjArea = mArrayAreas.getJSONObject(k);
                        DistrictInfo mAreInfo = new DistrictInfo();
                        mAreInfo.setmStrDistrictId(mObjArea.getString(KEY_AREA_ID));
                        mAreInfo.setmStrDistrictName(mObjArea.getString(KEY_AREA_NAME));
                        mAreaList.add(mAreInfo);
                    }
                }

            }

        }

    }

    /**
     * Null when the reply had an error code or no "data" key.
     */
    public ArrayList<ProvinceInfo> getmProvinceList() {
        return mProvinceList;
    }

}
