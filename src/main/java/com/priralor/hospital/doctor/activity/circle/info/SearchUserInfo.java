/*
 * Serializable record of one user search result, with every field held as a String behind plain
 * getters and setters. The adapter reads uid, isFriend, name, image, sex and age to build a row,
 * and the activity uses uid and name to send a friend request or open a chat. Sex and age stay as
 * strings and are formatted into one label by the adapter.
 */
package com.priralor.hospital.doctor.activity.circle.info;

import java.io.Serializable;

/**
 * 搜索用户
 */
public class SearchUserInfo implements Serializable {

    //用户ID
    private String mStrUserUid;
    //是否好友，0为否
    private String mStrIsFriend;
    //姓名
    private String mStrName;
    //简介
    private String mStrIntroduce;
    //头像
    private String mStrUserImage;
    //擅长
    private String mStrField;
    //性别
    private String mStrSex;
    //年龄
    private String mStrAge;
    //手机号
    private String mStrPhone;

    public String getmStrUserUid() {
        return mStrUserUid;
    }

    public void setmStrUserUid(String mStrUserUid) {
        this.mStrUserUid = mStrUserUid;
    }

    /**
     * A string, not a boolean: callers compare it with "0", and any other value means friend.
     */
    public String getmStrIsFriend() {
        return mStrIsFriend;
    }

    public void setmStrIsFriend(String mStrIsFriend) {
        this.mStrIsFriend = mStrIsFriend;
    }

    public String getmStrName() {
        return mStrName;
    }

    public void setmStrName(String mStrName) {
        this.mStrName = mStrName;
    }

    public String getmStrIntroduce() {
        return mStrIntroduce;
    }

    public void setmStrIntroduce(String mStrIntroduce) {
        this.mStrIntroduce = mStrIntroduce;
    }

    public String getmStrUserImage() {
        return mStrUserImage;
    }

    public void setmStrUserImage(String mStrUserImage) {
        this.mStrUserImage = mStrUserImage;
    }

    public String getmStrField() {
        return mStrField;
    }

    public void setmStrField(String mStrField) {
        this.mStrField = mStrField;
    }

    public String getmStrSex() {
        return mStrSex;
    }

    public void setmStrSex(String mStrSex) {
        this.mStrSex = mStrSex;
    }

    public String getmStrAge() {
        return mStrAge;
    }

    public void setmStrAge(String mStrAge) {
        this.mStrAge = mStrAge;
    }

    public String getmStrPhone() {
        return mStrPhone;
    }

    public void setmStrPhone(String mStrPhone) {
        this.mStrPhone = mStrPhone;
    }
}
