/*
 * Holds one Chinese-medicine prescription being built, as Serializable state. It keeps hospital,
 * patient and department ids, the diagnosis text, the dosage counts, the prescription mode, the
 * money amounts and a MedicineChineseInfo list. Unlike the m-prefixed classes, it uses plain bean
 * accessor names such as getPatientId. No method computes anything, so whoever fills the object
 * must keep the amounts consistent with the medicine list and the dosage.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;
import java.util.ArrayList;

public class RecipeChineseDetailInfo implements Serializable {
    private String hospitalId;
    private String patientId;
    private String departmentId;

    private String diffOfDisease;
    private String discriminate;

    /**
     * The three dosage counts each start at 1, so a fresh instance stands for 1 total copy, 1 copy
     * per day and 1 time per copy until the setters change them. The setters accept any int,
     * including 0 or negatives.
     */
    private int totalCopies = 1;
    private int copiesPerDay = 1;
    private int timesPerCopies = 1;
    private String prescriptionMode;

    /**
     * The money values are floats. A new instance has shouldTotalMoney 0.0, discountMoney 0.0 (its
     * explicit 0.00f equals the default), realityMoney 0.0 and moneyPerCopies 0.0. Nothing here
     * computes realityMoney from the other two; each value is only what was last set.
     */
    private float shouldTotalMoney; //应收款
    private float discountMoney = 0.00f;  //折扣
    private float realityMoney; //实收款

    private float moneyPerCopies;

    /**
     * Null until setMedicineList is called; the getter returns that same list, not a copy.
     */
    private ArrayList<MedicineChineseInfo> medicineList;


    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDiffOfDisease() {
        return diffOfDisease;
    }

    public void setDiffOfDisease(String diffOfDisease) {
        this.diffOfDisease = diffOfDisease;
    }

    public String getDiscriminate() {
        return discriminate;
    }

    public void setDiscriminate(String discriminate) {
        this.discriminate = discriminate;
    }

    public String getPrescriptionMode() {
        return prescriptionMode;
    }

    public void setPrescriptionMode(String prescriptionMode) {
        this.prescriptionMode = prescriptionMode;
    }

    public int getTotalCopies() {
        return totalCopies;
    }

    public void setTotalCopies(int totalCopies) {
        this.totalCopies = totalCopies;
    }

    public int getCopiesPerDay() {
        return copiesPerDay;
    }

    public void setCopiesPerDay(int copiesPerDay) {
        this.copiesPerDay = copiesPerDay;
    }

    public int getTimesPerCopies() {
        return timesPerCopies;
    }

    public void setTimesPerCopies(int timesPerCopies) {
        this.timesPerCopies = timesPerCopies;
    }

    public float getMoneyPerCopies() {
        return moneyPerCopies;
    }

    public void setMoneyPerCopies(float moneyPerCopies) {
        this.moneyPerCopies = moneyPerCopies;
    }

    public float getShouldTotalMoney() {
        return shouldTotalMoney;
    }

    public void setShouldTotalMoney(float shouldTotalMoney) {
        this.shouldTotalMoney = shouldTotalMoney;
    }

    public float getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(float discountMoney) {
        this.discountMoney = discountMoney;
    }

    public float getRealityMoney() {
        return realityMoney;
    }

    public void setRealityMoney(float realityMoney) {
        this.realityMoney = realityMoney;
    }

    public ArrayList<MedicineChineseInfo> getMedicineList() {
        return medicineList;
    }

    public void setMedicineList(ArrayList<MedicineChineseInfo> medicineList) {
        this.medicineList = medicineList;
    }
}
