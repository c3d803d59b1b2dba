/*
 * Holds one city's id and name plus its district list, forming the middle level of a province,
 * city and district tree. DistrictInfo is also Serializable, so a CityInfo can be serialized
 * together with its districts.
 */
package com.priralor.hospital.doctor.activity.register.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 市
 */
public class CityInfo implements Serializable {
    private String mStrCityId;
    private String mStrCityName;
    /**
     * Null until set, and the getter returns this list itself, not a copy.
     */
    private ArrayList<DistrictInfo> mDistrictList;

    public String getmStrCityId() {
        return mStrCityId;
    }

    public void setmStrCityId(String mStrCityId) {
        this.mStrCityId = mStrCityId;
    }

    public String getmStrCityName() {
        return mStrCityName;
    }

    public void setmStrCityName(String mStrCityName) {
        this.mStrCityName = mStrCityName;
    }

    public ArrayList<DistrictInfo> getmDistrictList() {
        return mDistrictList;
    }

    public void setmDistrictList(ArrayList<DistrictInfo> mDistrictList) {
        this.mDistrictList = mDistrictList;
    }
}
