/*
 * Describes one medicine item from the MedicineInfo lists, where every property, even date,
 * inventory, number and price, is a String. It is Serializable with plain accessors, so values are
 * neither parsed nor checked, and any field left unset reads as null. A caller that needs to
 * calculate with a value must parse it first and handle text that is null, empty or not a number.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;

public class MedicineInfo implements Serializable {

    private String mStrMedicineId;

    private String mStrMedicineName;
    private String mStrJX;
    private String mStrGG;

    /**
     * The date is held as unparsed text, so any ordering or comparison by date is up to the
     * caller.
     */
    private String mStrDate;
    private String mStrInventory;
    private String mStrCPType;
    private String mStrSCAddress;
    private String mStrSCDW;

    /**
     * Number and price are Strings, unlike the int and float fields of MedicineChineseInfo.
     */
    private String mStrNumber;
    private String mStrPrice;

    /**
     * The image reference is stored as given, with no check of its format.
     */
    private String mStrImageLogo;

    public String getmStrMedicineId() {
        return mStrMedicineId;
    }

    public void setmStrMedicineId(String mStrMedicineId) {
        this.mStrMedicineId = mStrMedicineId;
    }

    public String getmStrImageLogo() {
        return mStrImageLogo;
    }

    public void setmStrImageLogo(String mStrImageLogo) {
        this.mStrImageLogo = mStrImageLogo;
    }

    public String getmStrMedicineName() {
        return mStrMedicineName;
    }

    public void setmStrMedicineName(String mStrMedicineName) {
        this.mStrMedicineName = mStrMedicineName;
    }

    public String getmStrJX() {
        return mStrJX;
    }

    public void setmStrJX(String mStrJX) {
        this.mStrJX = mStrJX;
    }

    public String getmStrGG() {
        return mStrGG;
    }

    public void setmStrGG(String mStrGG) {
        this.mStrGG = mStrGG;
    }

    public String getmStrSCDW() {
        return mStrSCDW;
    }

    public void setmStrSCDW(String mStrSCDW) {
        this.mStrSCDW = mStrSCDW;
    }

    public String getmStrSCAddress() {
        return mStrSCAddress;
    }

    public void setmStrSCAddress(String mStrSCAddress) {
        this.mStrSCAddress = mStrSCAddress;
    }

    public String getmStrCPType() {
        return mStrCPType;
    }

    public void setmStrCPType(String mStrCPType) {
        this.mStrCPType = mStrCPType;
    }

    public String getmStrDate() {
        return mStrDate;
    }

    public void setmStrDate(String mStrDate) {
        this.mStrDate = mStrDate;
    }

    public String getmStrNumber() {
        return mStrNumber;
    }

    public void setmStrNumber(String mStrNumber) {
        this.mStrNumber = mStrNumber;
    }

    public String getmStrPrice() {
        return mStrPrice;
    }

    public void setmStrPrice(String mStrPrice) {
        this.mStrPrice = mStrPrice;
    }

    public String getmStrInventory() {
        return mStrInventory;
    }

    public void setmStrInventory(String mStrInventory) {
        this.mStrInventory = mStrInventory;
    }
}
