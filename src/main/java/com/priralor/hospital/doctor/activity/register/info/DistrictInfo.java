/*
 * Holds a district's id and name, the leaf level beneath CityInfo. The name is the text
 * DistrictWheelAdapter shows for each wheel item.
 */
package com.priralor.hospital.doctor.activity.register.info;

import java.io.Serializable;

/**
 * 区县
 */
public class DistrictInfo implements Serializable {
    private String mStrDistrictId;
    /**
     * Null until set, and DistrictWheelAdapter.getItemText returns it unchanged.
     */
    private String mStrDistrictName;

    public String getmStrDistrictId() {
        return mStrDistrictId;
    }

    public void setmStrDistrictId(String mStrDistrictId) {
        this.mStrDistrictId = mStrDistrictId;
    }

    public String getmStrDistrictName() {
        return mStrDistrictName;
    }

    public void setmStrDistrictName(String mStrDistrictName) {
        this.mStrDistrictName = mStrDistrictName;
    }

}
