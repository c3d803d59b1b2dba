/*
 * Carries one doctor's profile between screens as a Serializable bean; every field is a string
 * except the int liked state. No serialVersionUID is declared, so Java derives one from the class
 * shape, and adding, removing or retyping a field makes earlier serialized copies unreadable.
 */
package com.priralor.hospital.doctor.activity.home.info;

import java.io.Serializable;

/**
 * 医生对象
 */

public class DoctorInfo implements Serializable {
    private String mStrDoctorId;
    private String mStrAvatar;
    private String mStrName;
    private String mStrHospital;
    /**
     * The liked count is kept as text while the liked state is an int, so callers convert them as
     * they need.
     */
    private String mStrLikedCount;
    /**
     * Holds 0 until it is set; this class gives no meaning to particular values.
     */
    private int mIsLiked;
    private String mStrDescribe;
    private String mStrAreas;

    public String getmStrDoctorId() {
        return mStrDoctorId;
    }

    public void setmStrDoctorId(String mStrDoctorId) {
        this.mStrDoctorId = mStrDoctorId;
    }

    public String getmStrAvatar() {
        return mStrAvatar;
    }

    public void setmStrAvatar(String mStrAvatar) {
        this.mStrAvatar = mStrAvatar;
    }

    public String getmStrName() {
        return mStrName;
    }

    public void setmStrName(String mStrName) {
        this.mStrName = mStrName;
    }

    public String getmStrHospital() {
        return mStrHospital;
    }

    public void setmStrHospital(String mStrHospital) {
        this.mStrHospital = mStrHospital;
    }

    public String getmStrLikedCount() {
        return mStrLikedCount;
    }

    public void setmStrLikedCount(String mStrLikedCount) {
        this.mStrLikedCount = mStrLikedCount;
    }

    public int getmIsLiked() {
        return mIsLiked;
    }

    public void setmIsLiked(int mIsLiked) {
        this.mIsLiked = mIsLiked;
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
}
