/*
 * A Serializable record of one points entry, with title, points, status, type flag and creation
 * time. Every value is kept as a String, exactly as set, so any arithmetic or date handling must
 * parse the values first.
 */
package com.priralor.hospital.doctor.activity.personal.info;

import java.io.Serializable;

/**
 * 积分记录
 */
public class ScoreHistoryInfo implements Serializable {

    //标题
    private String mTitle;
    //积分
    private String mPoint;
    //状态
    private String mStatus;
    //类型，1为扣除
    private String mType;
    //创建时间
    private String mCreatedTime;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * The amount is a string without an implied sign; whether it was deducted is read from mType.
     */
    public String getmPoint() {
        return mPoint;
    }

    public void setmPoint(String mPoint) {
        this.mPoint = mPoint;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Compared as a string, so a flag of "1" must match exactly; any other value, including null,
     * is not a deduction.
     */
    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmCreatedTime() {
        return mCreatedTime;
    }

    public void setmCreatedTime(String mCreatedTime) {
        this.mCreatedTime = mCreatedTime;
    }
}
