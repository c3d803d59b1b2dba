/*
 * Serializable record for one friend: an IM account id, an integer type, a name, a hospital and an
 * avatar, each with a plain getter and setter and no checks. Being Serializable lets it travel in
 * an Intent or Bundle.
 */
package com.priralor.hospital.doctor.activity.circle.info;

import java.io.Serializable;

/**
 * 好友
 */
public class FriendsInfo implements Serializable {

    //好友ID（云信账号）
    private String mStrFriendId;
    //好友类型
    private int mFriendType;
    //姓名
    private String mStrName;
    //医院
    private String mStrHospital;
    //头像
    private String mStrAvatar;

    public String getmStrFriendId() {
        return mStrFriendId;
    }

    public void setmStrFriendId(String mStrFriendId) {
        this.mStrFriendId = mStrFriendId;
    }

    /**
     * Defaults to 0 until set.
     */
    public int getmFriendType() {
        return mFriendType;
    }

    public void setmFriendType(int mFriendType) {
        this.mFriendType = mFriendType;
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

    public String getmStrAvatar() {
        return mStrAvatar;
    }

    public void setmStrAvatar(String mStrAvatar) {
        this.mStrAvatar = mStrAvatar;
    }
}
