/*
 * Holds a doctor's authentication details as plain mutable fields: text entries, a title with its
 * id, and two lists of image strings. No field is transient, so default Java serialization writes
 * all of them, both lists included. No setter checks or copies its input, and every field stays
 * null until it is set.
 */
package com.priralor.hospital.doctor.activity.register.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 认证信息
 */
public class AuthMessageInfo implements Serializable {
    private String mStrName;
    private String mStrCard;
    private String mStrDoctorTitle;
    private String mStrMajor;
    private String mStrGoodAt;
    private String mStrIntroduce;
    /**
     * Same ArrayList<String> type that PhotoAdapter displays. The getter returns this list itself,
     * so edits made through it change this object.
     */
    private ArrayList<String> mImageCardList;
    /**
     * Kept apart from mImageCardList, and like it, this list is stored and handed out by
     * reference.
     */
    private ArrayList<String> mImageOtherList;
    /**
     * Stored separately from mStrDoctorTitle, and nothing here keeps the two in step.
     */
    private String mStrDoctorTitleId;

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

    public String getmStrDoctorTitleId() {
        return mStrDoctorTitleId;
    }

    public void setmStrDoctorTitleId(String mStrDoctorTitleId) {
        this.mStrDoctorTitleId = mStrDoctorTitleId;
    }
}
