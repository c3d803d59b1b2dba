/*
 * A Serializable record of one withdrawal. It holds the amount of money, the points spent, the
 * payout account, the status, and the creation and arrival times. Every field is a String kept
 * exactly as it was set, so amounts must be parsed before any arithmetic. Times that have not
 * happened yet may simply be left unset.
 */
package com.priralor.hospital.doctor.activity.personal.info;

import java.io.Serializable;

/**
 * 提现记录
 */
public class WithdrawHistoryInfo implements Serializable {

    //提现金额
    private String mMoney;
    //提现积分
    private String mPoint;
    //支付宝账号
    private String mName;
    //提现状态
    private String mStatus;
    //创建时间
    private String mCreateTime;
    //到账时间
    private String mArriveTime;

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }

    public String getmPoint() {
        return mPoint;
    }

    public void setmPoint(String mPoint) {
        this.mPoint = mPoint;
    }

    /**
     * Returns the payout account stored in mName, not a person's name.
     */
    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public String getmArriveTime() {
        return mArriveTime;
    }

    public void setmArriveTime(String mArriveTime) {
        this.mArriveTime = mArriveTime;
    }
}
