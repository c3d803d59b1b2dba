/*
 * Serializable record of one history entry with six string fields: an order number, a rate,
 * points, a status, a creation time and an arrival time. Each field has a plain getter and setter.
 * Being Serializable is what lets ScoreMoneyInfo, which keeps a list of these records, be
 * serialized as a whole.
 */
package com.priralor.hospital.doctor.activity.personal.info;

import java.io.Serializable;

public class CronHistoryInfo implements Serializable
{
    //订单编号
    private String mCron;
    //进修费率
    private String mRate;
    //进修积分
    private String mPoint;
    //进修状态
    private String mStatus;
    //创建时间
    private String mCreateTime;
    //到达时间
    private String mArriveTime;

    public String getmCron()
    {
        return mCron;
    }

    public void setmCron(String mCron)
    {
        this.mCron = mCron;
    }

    public String getmRate()
    {
        return mRate;
    }

    public void setmRate(String mRate)
    {
        this.mRate = mRate;
    }

    public String getmPoint()
    {
        return mPoint;
    }

    public void setmPoint(String mPoint)
    {
        this.mPoint = mPoint;
    }

    /**
     * The status is free text, and no set of allowed values is checked here.
     */
    public String getmStatus()
    {
        return mStatus;
    }

    public void setmStatus(String mStatus)
    {
        this.mStatus = mStatus;
    }

    /**
     * Both times are raw strings, so no date format is enforced or parsed in this class.
     */
    public String getmCreateTime()
    {
        return mCreateTime;
    }

    public void setmCreateTime(String mCreateTime)
    {
        this.mCreateTime = mCreateTime;
    }

    public String getmArriveTime()
    {
        return mArriveTime;
    }

    public void setmArriveTime(String mArriveTime)
    {
        this.mArriveTime = mArriveTime;
    }
}
