/*
 * Describes one medicine item from the MedicineChineseInfo lists with an id, name, unit text, a
 * stock-style int, three float values and a count. It is Serializable and has only plain
 * accessors, so it does no arithmetic, checks no ranges and ties no field to any other.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;

public class MedicineChineseInfo implements Serializable {

    private String mStrMedicineId;
    private String mStrMedicineName;
    private int mCYL; //存有量

    /**
     * These are floats, stored and returned without rounding; any total made from them is the
     * caller's job.
     */
    private float mPrice;
    private float mJinJia;

    private String mStrDW;

    private float mLRL;

    /**
     * Starts at 0 for each new item. The setter accepts any int, including negative ones, and
     * nothing compares the count with mCYL.
     */
    private int mCount = 0;


    public String getmStrMedicineId() {
        return mStrMedicineId;
    }

    public void setmStrMedicineId(String mStrMedicineId) {
        this.mStrMedicineId = mStrMedicineId;
    }

    public String getmStrMedicineName() {
        return mStrMedicineName;
    }

    public void setmStrMedicineName(String mStrMedicineName) {
        this.mStrMedicineName = mStrMedicineName;
    }

    public int getmCYL() {
        return mCYL;
    }

    public void setmCYL(int mCYL) {
        this.mCYL = mCYL;
    }

    public float getmPrice() {
        return mPrice;
    }

    public void setmPrice(float mPrice) {
        this.mPrice = mPrice;
    }

    public float getmJinJia() {
        return mJinJia;
    }

    public void setmJinJia(float mJinJia) {
        this.mJinJia = mJinJia;
    }

    public String getmStrDW() {
        return mStrDW;
    }

    public void setmStrDW(String mStrDW) {
        this.mStrDW = mStrDW;
    }

    public float getmLRL() {
        return mLRL;
    }

    public void setmLRL(float mLRL) {
        this.mLRL = mLRL;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }
}
