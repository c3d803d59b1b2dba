/*
 * Carries a star doctor's details as a Serializable bean with a getter and a setter for each
 * field: doctor id, photo, user and doctor names, title, hospital, department, liked count,
 * description and areas, all as strings, plus a boolean friend flag. No serialVersionUID is
 * declared, so changing the fields changes the derived one and earlier serialized copies can no
 * longer be read.
 */
package com.priralor.hospital.doctor.activity.home.info;

import java.io.Serializable;

/**
 * 明星医生对象
 */

public class StarDoctorInfo implements Serializable {

    private String mStrDoctorId;
    private String mStrImage;
    /**
     * The user name and the doctor name are separate fields with their own accessors, so setting
     * one leaves the other unchanged.
     */
    private String mStrUserName;
    private String mStrDoctorName;
    private String mStrTitleName;
    private String mStrHospitalName;
    private String mStrDepartmentName;//科室
    /**
     * The liked count is text, so callers must parse it before doing any arithmetic.
     */
    private String mStrLikedCount;
    private String mStrDescribe;
    private String mStrAreas;
    /**
     * Starts false, the same as Java's default for a boolean; its getter is named ismIsFriend and
     * its setter setmIsFriend.
     */
    private boolean mIsFriend = false;

    public String getmStrDoctorId() {
        return mStrDoctorId;
    }

    public void setmStrDoctorId(String mStrDoctorId) {
        this.mStrDoctorId = mStrDoctorId;
    }

    public String getmStrUserName() {
        return mStrUserName;
    }

    public void setmStrUserName(String mStrUserName) {
        this.mStrUserName = mStrUserName;
    }

    public String getmStrLikedCount() {
        return mStrLikedCount;
    }

    public void setmStrLikedCount(String mStrLikedCount) {
        this.mStrLikedCount = mStrLikedCount;
    }

    public String getmStrDoctorName() {
        return mStrDoctorName;
    }

    public void setmStrDoctorName(String mStrDoctorName) {
        this.mStrDoctorName = mStrDoctorName;
    }

    public String getmStrImage() {
        return mStrImage;
    }

    public void setmStrImage(String mStrImage) {
        this.mStrImage = mStrImage;
    }

    public String getmStrDescribe() {
        return mStrDescribe;
    }

    public void setmStrDescribe(String mStrDescribe) {
        this.mStrDescribe = mStrDescribe;
    }

    public String getmStrAreas() {
        return mStrAreas;
    }

    public void setmStrAreas(String mStrAreas) {
        this.mStrAreas = mStrAreas;
    }

    public String getmStrTitleName() {
        return mStrTitleName;
    }

    public void setmStrTitleName(String mStrTitleName) {
        this.mStrTitleName = mStrTitleName;
    }

    public String getmStrHospitalName() {
        return mStrHospitalName;
    }

    public void setmStrHospitalName(String mStrHospitalName) {
        this.mStrHospitalName = mStrHospitalName;
    }

    public boolean ismIsFriend() {
        return mIsFriend;
    }

    public void setmIsFriend(boolean mIsFriend) {
        this.mIsFriend = mIsFriend;
    }

    public String getmStrDepartmentName() {
        return mStrDepartmentName;
    }

    public void setmStrDepartmentName(String mStrDepartmentName) {
        this.mStrDepartmentName = mStrDepartmentName;
    }
}
