/*
 * Holds three string values (a name, a money amount and a pay time), each set and read back
 * unchanged through its getter and setter, with no checks.
 */
package com.priralor.hospital.doctor.activity.personal.info;

public class CaseDetailInfo
{
    private String mStrName;
    /**
     * The amount is kept as text, so any parsing or formatting is left to the callers.
     */
    private String mStrMoney;
    private String mStrPayTime;

    public String getmStrName()
    {
        return mStrName;
    }

    public void setmStrName(String mStrName)
    {
        this.mStrName = mStrName;
    }

    public String getmStrMoney()
    {
        return mStrMoney;
    }

    public void setmStrMoney(String mStrMoney)
    {
        this.mStrMoney = mStrMoney;
    }

    public String getmStrPayTime()
    {
        return mStrPayTime;
    }

    public void setmStrPayTime(String mStrPayTime)
    {
        this.mStrPayTime = mStrPayTime;
    }
}
