/*
 * Serializable summary of an account: total money and total points as strings, a write-off rate as
 * a float, and three history lists of WithdrawHistoryInfo, ScoreHistoryInfo and CronHistoryInfo
 * entries. For the whole object to be written out, the elements of each list must be Serializable
 * too, which CronHistoryInfo is. The list setters store the given references, and the getters hand
 * back those same lists, so callers share one list object with this holder.
 */
package com.priralor.hospital.doctor.activity.personal.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ScoreMoneyInfo implements Serializable
{
    //总余额
    private String mTotalMoney;
    //总积分
    private String mTotalPoint;
    //核销率
    private float mWriteOffRate;
    //提现记录
    private ArrayList<WithdrawHistoryInfo> mWithdrawHistoryList;
    //积分使用记录
    private ArrayList<ScoreHistoryInfo> mScoreHistoryList;
    //进修记录
    private ArrayList<CronHistoryInfo> mCronHistoryList;

    public String getmTotalMoney()
    {
        return mTotalMoney;
    }

    public void setmTotalMoney(String mTotalMoney)
    {
        this.mTotalMoney = mTotalMoney;
    }

    public String getmTotalPoint()
    {
        return mTotalPoint;
    }

    public void setmTotalPoint(String mTotalPoint)
    {
        this.mTotalPoint = mTotalPoint;
    }

    /**
     * The rate is a primitive float, so it reads 0 until it is set, while the string and list
     * fields stay null.
     */
    public float getmWriteOffRate()
    {
        return mWriteOffRate;
    }

    public void setmWriteOffRate(float mWriteOffRate)
    {
        this.mWriteOffRate = mWriteOffRate;
    }

    public ArrayList<WithdrawHistoryInfo> getmWithdrawHistoryList()
    {
        return mWithdrawHistoryList;
    }

    public void setmWithdrawHistoryList(ArrayList<WithdrawHistoryInfo> mWithdrawHistoryList)
    {
        this.mWithdrawHistoryList = mWithdrawHistoryList;
    }

    public ArrayList<ScoreHistoryInfo> getmScoreHistoryList()
    {
        return mScoreHistoryList;
    }

    public void setmScoreHistoryList(ArrayList<ScoreHistoryInfo> mScoreHistoryList)
    {
        this.mScoreHistoryList = mScoreHistoryList;
    }

    public ArrayList<CronHistoryInfo> getmCronHistoryList()
    {
        return mCronHistoryList;
    }

    public void setmCronHistoryList(ArrayList<CronHistoryInfo> mCronHistoryList)
    {
        this.mCronHistoryList = mCronHistoryList;
    }
}
