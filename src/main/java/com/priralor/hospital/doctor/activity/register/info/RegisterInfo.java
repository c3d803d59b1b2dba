/*
 * Holds a doctor's registration entries as plain mutable fields that are null until set: name,
 * card, hospital id and name, offices, doctor title, major, good-at, introduction and two image
 * lists. Compared with AuthMessageInfo, it adds the hospital id, hospital name and offices, and it
 * has no title id. No field is transient, so Java serialization writes every value, lists
 * included. No setter checks or copies what it receives.
 */
package com.priralor.hospital.doctor.activity.register.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 注册信息
 */
public class RegisterInfo implements Serializable {
    private String mStrName;
    private String mStrCard;
    /**
     * Kept apart from mStrHospitalName, and nothing here checks that the id and the name belong to
     * the same hospital.
     */
    private String mStrHospitalId;
    private String mStrHospitalName;
    /**
     * A single string, unlike the hospital, which has both an id and a name.
     */
    private String mStrOffices;
    private String mStrDoctorTitle;
    private String mStrMajor;
    private String mStrGoodAt;
    private String mStrIntroduce;
    /**
     * Stored and returned by reference, so a caller that keeps the list it passed in can still
     * change what this object holds.
     */
    private ArrayList<String> mImageCardList;
    /**
     * Separate from mImageCardList, and the two lists are never merged or compared here.
     */
    private ArrayList<String> mImageOtherList;


    public String getmStrName() {
        return mStrName;
    }

    public void setmStrName(String mStrName) {
        this.mStrName = mStrName;
    }

    public String getmStrCard() {
        return mStrCard;
    }

    public void setmStrCard(String mStrCard) {
        this.mStrCard = mStrCard;
    }

    public String getmStrHospitalId() {
        return mStrHospitalId;
    }

    public void setmStrHospitalId(String mStrHospitalId) {
        this.mStrHospitalId = mStrHospitalId;
    }

    public String getmStrHospitalName() {
        return mStrHospitalName;
    }

    public void setmStrHospitalName(String mStrHospitalName) {
        this.mStrHospitalName = mStrHospitalName;
    }

    public String getmStrOffices() {
        return mStrOffices;
    }

    public void setmStrOffices(String mStrOffices) {
        this.mStrOffices = mStrOffices;
    }

    public String getmStrDoctorTitle() {
        return mStrDoctorTitle;
    }

    public void setmStrDoctorTitle(String mStrDoctorTitle) {
        this.mStrDoctorTitle = mStrDoctorTitle;
    }

    public String getmStrMajor() {
        return mStrMajor;
    }

    public void setmStrMajor(String mStrMajor) {
        this.mStrMajor = mStrMajor;
    }

    public String getmStrGoodAt() {
        return mStrGoodAt;
    }

    public void setmStrGoodAt(String mStrGoodAt) {
        this.mStrGoodAt = mStrGoodAt;
    }

    public String getmStrIntroduce() {
        return mStrIntroduce;
    }

    public void setmStrIntroduce(String mStrIntroduce) {
        this.mStrIntroduce = mStrIntroduce;
    }

    public ArrayList<String> getmImageCardList() {
        return mImageCardList;
    }

    public void setmImageCardList(ArrayList<String> mImageCardList) {
        this.mImageCardList = mImageCardList;
    }

    public ArrayList<String> getmImageOtherList() {
        return mImageOtherList;
    }

    public void setmImageOtherList(ArrayList<String> mImageOtherList) {
        this.mImageOtherList = mImageOtherList;
    }
}
