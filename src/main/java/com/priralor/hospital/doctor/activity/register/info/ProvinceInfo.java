/*
 * Holds one province's id and name plus its city list, the top of a province, city and district
 * tree. The province, city and district wheel adapters each display one level of that tree.
 */
package com.priralor.hospital.doctor.activity.register.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省
 */
public class ProvinceInfo implements Serializable {
    private String mStrProvinceId;
    private String mStrProvinceName;
    /**
     * Each CityInfo carries its own district list, and the getter returns this list itself, so
     * edits made through it affect this province.
     */
    private ArrayList<CityInfo> mCityList;

    public String getmStrProvinceId() {
        return mStrProvinceId;
    }

    public void setmStrProvinceId(String mStrProvinceId) {
        this.mStrProvinceId = mStrProvinceId;
    }

    public String getmStrProvinceName() {
        return mStrProvinceName;
    }

    public void setmStrProvinceName(String mStrProvinceName) {
        this.mStrProvinceName = mStrProvinceName;
    }

    public ArrayList<CityInfo> getmCityList() {
        return mCityList;
    }

    public void setmCityList(ArrayList<CityInfo> mCityList) {
        this.mCityList = mCityList;
    }
}
