/*
 * Serializable record for one prescribed medicine line. It holds the prescription item id, the
 * medicine id and name, the production unit, the specification, the stock figure, and a UsageInfo
 * that says how the medicine is taken. Each accessor only reads or writes its own field. Every
 * value except the usage is kept as text, and all fields stay null until set.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;

public class RecipeInfo implements Serializable
{
    private String mStrId;// 处方药品id

    private String mStrMedicineId;// 药品id

    private String mStrMedicineName;// 药品名称

    private String mStrSCDW;// 生产单位

    private String mStrGG;// 规格

    private String mStrInventory;// 库存

    /**
     * Held by reference, so the getter returns the same UsageInfo; editing that object changes
     * this record's usage as well.
     */
    private UsageInfo mUsageInfo;// 用法

    public String getmStrId() {
        return mStrId;
    }

    public void setmStrId(String mStrId) {
        this.mStrId = mStrId;
    }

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

    public String getmStrSCDW() {
        return mStrSCDW;
    }

    public void setmStrSCDW(String mStrSCDW) {
        this.mStrSCDW = mStrSCDW;
    }

    public String getmStrGG() {
        return mStrGG;
    }

    public void setmStrGG(String mStrGG) {
        this.mStrGG = mStrGG;
    }

    public String getmStrInventory() {
        return mStrInventory;
    }

    public void setmStrInventory(String mStrInventory) {
        this.mStrInventory = mStrInventory;
    }

    public UsageInfo getmUsageInfo() {
        return mUsageInfo;
    }

    public void setmUsageInfo(UsageInfo mUsageInfo) {
        this.mUsageInfo = mUsageInfo;
    }
}
