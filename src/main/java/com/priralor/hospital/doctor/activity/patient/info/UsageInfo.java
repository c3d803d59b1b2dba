/*
 * Serializable record of how one medicine is prescribed. It pairs each display text (usage,
 * frequency, method) with the id that is sent to the server. It also holds a per-dose amount,
 * free-text prescription notes, a quantity and a price. The accessors only read and write the
 * fields, and the setters apply no range or null checks. Three fields start with defaults, so a
 * new object already carries one unit per dose, a quantity of one and a price of 0.1, while the
 * other fields start as null.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;

public class UsageInfo implements Serializable
{
    private String mStrMedicineUsage;// 用法

    private String mStrMedicineUsageId;// 用法id

    /**
     * Kept as text rather than a number; it defaults to "1" until set.
     */
    private String mUsageEveryTime = "1";// 用法:1片/次

    private String mStrMedicineFreq;// 频次

    /**
     * The text in mStrMedicineFreq is for display, while this id is the value sent to the server;
     * the two are set separately, so callers must keep them matching.
     */
    private String mStrMedicineFreqId;// 频次id。服务器参数。频次:天三次

    private String mStrMedicineMethod;// 用法

    /**
     * Same pairing as the frequency fields: mStrMedicineMethod is the display text and this id is
     * the server value.
     */
    private String mStrMedicineMethodId;// 用法id。服务器参数。用法:3/日

    private String mStrMoreInfo;// 处方信息

    /**
     * Defaults to 1; setmNumber stores any int, including zero or negative values.
     */
    private int mNumber = 1;// 数量

    /**
     * Defaults to 0.1 rather than zero; setmPrice stores whatever value it is given.
     */
    private float mPrice = 0.1f;// 金额

    public String getmStrMedicineUsage() {
        return mStrMedicineUsage;
    }

    public void setmStrMedicineUsage(String mStrMedicineUsage) {
        this.mStrMedicineUsage = mStrMedicineUsage;
    }

    public String getmStrMedicineUsageId() {
        return mStrMedicineUsageId;
    }

    public void setmStrMedicineUsageId(String mStrMedicineUsageId) {
        this.mStrMedicineUsageId = mStrMedicineUsageId;
    }

    public String getmUsageEveryTime() {
        return mUsageEveryTime;
    }

    public void setmUsageEveryTime(String mUsageEveryTime) {
        this.mUsageEveryTime = mUsageEveryTime;
    }

    public String getmStrMedicineFreq() {
        return mStrMedicineFreq;
    }

    public void setmStrMedicineFreq(String mStrMedicineFreq) {
        this.mStrMedicineFreq = mStrMedicineFreq;
    }

    public String getmStrMedicineFreqId() {
        return mStrMedicineFreqId;
    }

    public void setmStrMedicineFreqId(String mStrMedicineFreqId) {
        this.mStrMedicineFreqId = mStrMedicineFreqId;
    }

    public String getmStrMedicineMethod() {
        return mStrMedicineMethod;
    }

    public void setmStrMedicineMethod(String mStrMedicineMethod) {
        this.mStrMedicineMethod = mStrMedicineMethod;
    }

    public String getmStrMedicineMethodId() {
        return mStrMedicineMethodId;
    }

    public void setmStrMedicineMethodId(String mStrMedicineMethodId) {
        this.mStrMedicineMethodId = mStrMedicineMethodId;
    }

    public String getmStrMoreInfo() {
        return mStrMoreInfo;
    }

    public void setmStrMoreInfo(String mStrMoreInfo) {
        this.mStrMoreInfo = mStrMoreInfo;
    }

    public int getmNumber() {
        return mNumber;
    }

    public void setmNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public float getmPrice() {
        return mPrice;
    }

    public void setmPrice(float mPrice) {
        this.mPrice = mPrice;
    }
}
