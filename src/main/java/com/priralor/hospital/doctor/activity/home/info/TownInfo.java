package com.priralor.hospital.doctor.activity.home.info;

import java.io.Serializable;

/**
 * 乡镇
 */
public class TownInfo implements Serializable {

    //乡镇ID
    private String strId;
    //乡镇名称
    private String strName;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }
}
