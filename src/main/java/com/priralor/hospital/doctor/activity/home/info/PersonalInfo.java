/*
 * Holds three int values, an id, a text value and an icon value, which the only constructor sets
 * together, so no instance can be built without all three.
 */
package com.priralor.hospital.doctor.activity.home.info;

import java.io.Serializable;

/**
 * 医生个人页面对象
 */

public class PersonalInfo implements Serializable {

    private int mId;
    private int mResText;
    private int mResIcon;

    public PersonalInfo(int id, int resText, int resIcon) {
        this.mId = id;
        this.mResText = resText;
        this.mResIcon = resIcon;
    }

    public int getmResText() {
        return mResText;
    }

    public void setmResText(int mResText) {
        this.mResText = mResText;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getmResIcon() {
        return mResIcon;
    }

    public void setmResIcon(int mResIcon) {
        this.mResIcon = mResIcon;
    }
}
