/*
 * Groups three money totals kept as strings with a list of CaseDetailInfo entries. The setters
 * store the given values as they are, without validation. The list getter returns the very list
 * object passed to the setter, so changes made to it through either reference are seen by this
 * holder.
 */
package com.priralor.hospital.doctor.activity.personal.info;

import java.util.ArrayList;

public class CaseInfo
{
    private String mTotalMoney;
    private String mPayMoney;
    private String mUnPayMoney;
    /**
     * Stays null until setmCaseDetailList is called, because no default list is created.
     */
    private ArrayList<CaseDetailInfo> mCaseDetailList;

    public String getmTotalMoney()
    {
        return mTotalMoney;
    }

    public void setmTotalMoney(String mTotalMoney)
    {
        this.mTotalMoney = mTotalMoney;
    }

    public String getmPayMoney()
    {
        return mPayMoney;
    }

    public void setmPayMoney(String mPayMoney)
    {
        this.mPayMoney = mPayMoney;
    }

    public String getmUnPayMoney()
    {
        return mUnPayMoney;
    }

    public void setmUnPayMoney(String mUnPayMoney)
    {
        this.mUnPayMoney = mUnPayMoney;
    }

    public ArrayList<CaseDetailInfo> getmCaseDetailList()
    {
        return mCaseDetailList;
    }

    public void setmCaseDetailList(ArrayList<CaseDetailInfo> mCaseDetailList)
    {
        this.mCaseDetailList = mCaseDetailList;
    }
}
