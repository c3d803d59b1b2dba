/*
 * Holds one hospital's id, name, logo, phone, address, description and point as strings, all null
 * until set. Only the name is read by the adapters here: HospitalAdapter, AuthHospitalAdapter and
 * AuthOfficesAdapter each show getmStrName as row text. RegisterInfo has matching hospital id and
 * name fields but holds no reference to this type.
 */
package com.priralor.hospital.doctor.activity.register.info;

import java.io.Serializable;

/**
 * 医院
 */
public class HospitalInfo implements Serializable {
    /**
     * Unrelated to the row id HospitalAdapter reports, which is the list position.
     */
    private String mStrId;
    private String mStrName;
    private String mStrImageLogo;
    private String mStrPhone;
    private String mStrAddress;
    private String mStrDescribe;
    private String mStrPoint;

    public String getmStrId() {
        return mStrId;
    }

    public void setmStrId(String mStrId) {
        this.mStrId = mStrId;
    }

    public String getmStrName() {
        return mStrName;
    }

    public void setmStrName(String mStrName) {
        this.mStrName = mStrName;
    }

    public String getmStrImageLogo() {
        return mStrImageLogo;
    }

    public void setmStrImageLogo(String mStrImageLogo) {
        this.mStrImageLogo = mStrImageLogo;
    }

    public String getmStrPhone() {
        return mStrPhone;
    }

    public void setmStrPhone(String mStrPhone) {
        this.mStrPhone = mStrPhone;
    }

    public String getmStrAddress() {
        return mStrAddress;
    }

    public void setmStrAddress(String mStrAddress) {
        this.mStrAddress = mStrAddress;
    }

    public String getmStrDescribe() {
        return mStrDescribe;
    }

    public void setmStrDescribe(String mStrDescribe) {
        this.mStrDescribe = mStrDescribe;
    }

    public void setmStrPoint(String mStrPoint) {
        this.mStrPoint = mStrPoint;
    }

    public String getmStrPoint() {
        return mStrPoint;
    }
}
