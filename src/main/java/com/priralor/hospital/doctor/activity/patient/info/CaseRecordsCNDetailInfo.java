/*
 * Holds the full detail of one case record whose medicine list is made of MedicineChineseInfo
 * items, as plain Serializable state. It carries doctor, patient and department text, image paths,
 * payment and prescription links, plus money and dosage values. Every field is written and read
 * only through its own setter and getter pair, with no validation, conversion or computation in
 * between, so whoever fills the object decides each value's format. Fields never set stay null,
 * except mIsSelfUpload, which stays 0. CaseRecordsDetailInfo has the same case fields but a
 * MedicineInfo list and none of the money or dosage fields.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's structure;
 * adding, removing or retyping a field makes streams written by the earlier shape fail to load
 * into the new one. Every field type here (String, int, ArrayList and the Serializable
 * MedicineChineseInfo) can itself be serialized.
 */
public class CaseRecordsCNDetailInfo implements Serializable {

    private String mStrDoctorName;
    private String mStrMedicineDoctorName;
    private String mStrReviewDoctorName;
    private String mStrPatientName;
    private String mStrPatientSex;
    private String mStrPatientAge;
    private String mStrPatientPhone;
    private String mStrPrescriptionNumber;
    private String mStrDepartmentName;
    private String mStrDiseases;
    /**
     * An int, so an instance that never had setmIsSelfUpload called reports 0 rather than null; no
     * value is given a meaning inside this class.
     */
    private int mIsSelfUpload;

    /**
     * Stays null until setmMedicineList is called, so readers must handle null as well as an empty
     * list.
     */
    private ArrayList<MedicineChineseInfo> mMedicineList;

    /**
     * The three money values are kept as text exactly as supplied, and nothing here checks that
     * they add up. RecipeChineseDetailInfo keeps fields of the same names as float, so moving a
     * value between the two classes needs explicit parsing or formatting by the caller.
     */
    private String mStrShouldTotalMoney;
    private String mStrDiscountMoney;
    private String mStrRealityMoney;

    private String mStrCredit;
    private String mStrDiffOfDisease;
    private String mStrDiscriminate;
    /**
     * These dosage counts are Strings that start as null, whereas RecipeChineseDetailInfo keeps
     * same-named ints that start at 1. An empty or non-numeric string passes through here
     * unchanged.
     */
    private String mStrTotalCopies;
    private String mStrCopiesPerDay;
    private String mStrTimesPerCopies;
    private String mStrMoneyPerCopies;

    /**
     * Holds image references as plain strings; nothing here checks their form or removes
     * duplicates.
     */
    private ArrayList<String> mImageList;

    private String mStrCreateTime;
    private String mStrOpinion;


    /**
     * Kept as a String rather than a boolean, and the class accepts any text, including null,
     * without checking it.
     */
    private String mStrIsPay;
    /**
     * Both links are stored unchecked; a null or empty value is passed back as it was set.
     */
    private String mPrescriptionPdfUrl;
    private String mPrescriptionImgUrl;

    public String getmStrDoctorName() {
        return mStrDoctorName;
    }

    public void setmStrDoctorName(String mStrDoctorName) {
        this.mStrDoctorName = mStrDoctorName;
    }

    public String getmStrMedicineDoctorName() {
        return mStrMedicineDoctorName;
    }

    public void setmStrMedicineDoctorName(String mStrMedicineDoctorName) {
        this.mStrMedicineDoctorName = mStrMedicineDoctorName;
    }

    public String getmStrReviewDoctorName() {
        return mStrReviewDoctorName;
    }

    public void setmStrReviewDoctorName(String mStrReviewDoctorName) {
        this.mStrReviewDoctorName = mStrReviewDoctorName;
    }

    public String getmStrPatientName() {
        return mStrPatientName;
    }

    public void setmStrPatientName(String mStrPatientName) {
        this.mStrPatientName = mStrPatientName;
    }

    public String getmStrPatientSex() {
        return mStrPatientSex;
    }

    public void setmStrPatientSex(String mStrPatientSex) {
        this.mStrPatientSex = mStrPatientSex;
    }

    public String getmStrPatientAge() {
        return mStrPatientAge;
    }

    public void setmStrPatientAge(String mStrPatientAge) {
        this.mStrPatientAge = mStrPatientAge;
    }

    public String getmStrPatientPhone() {
        return mStrPatientPhone;
    }

    public void setmStrPatientPhone(String mStrPatientPhone) {
        this.mStrPatientPhone = mStrPatientPhone;
    }

    public String getmStrPrescriptionNumber() {
        return mStrPrescriptionNumber;
    }

    public void setmStrPrescriptionNumber(String mStrPrescriptionNumber) {
        this.mStrPrescriptionNumber = mStrPrescriptionNumber;
    }

    public String getmStrDepartmentName() {
        return mStrDepartmentName;
    }

    public void setmStrDepartmentName(String mStrDepartmentName) {
        this.mStrDepartmentName = mStrDepartmentName;
    }

    public int getmIsSelfUpload() {
        return mIsSelfUpload;
    }

    public void setmIsSelfUpload(int mIsSelfUpload) {
        this.mIsSelfUpload = mIsSelfUpload;
    }

    public String getmStrDiseases() {
        return mStrDiseases;
    }

    public void setmStrDiseases(String mStrDiseases) {
        this.mStrDiseases = mStrDiseases;
    }

    /**
     * Returns the stored list object itself, not a copy, so adding to or removing from the result
     * changes this record directly.
     */
    public ArrayList<String> getmImageList() {
        return mImageList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here as well.
     */
    public void setmImageList(ArrayList<String> mImageList) {
        this.mImageList = mImageList;
    }

    /**
     * Returns the live list or null, with the same sharing as the image list getter.
     */
    public ArrayList<MedicineChineseInfo> getmMedicineList() {
        return mMedicineList;
    }

    /**
     * Stores the given reference as is; passing null clears the list.
     */
    public void setmMedicineList(ArrayList<MedicineChineseInfo> mMedicineList) {
        this.mMedicineList = mMedicineList;
    }

    public String getmStrCreateTime() {
        return mStrCreateTime;
    }

    public void setmStrCreateTime(String mStrCreateTime) {
        this.mStrCreateTime = mStrCreateTime;
    }

    public String getmStrOpinion() {
        return mStrOpinion;
    }

    public void setmStrOpinion(String mStrOpinion) {
        this.mStrOpinion = mStrOpinion;
    }

    public String getmStrIsPay() {
        return mStrIsPay;
    }

    public void setmStrIsPay(String mStrIsPay) {
        this.mStrIsPay = mStrIsPay;
    }

    public String getmPrescriptionPdfUrl() {
        return mPrescriptionPdfUrl;
    }

    public void setmPrescriptionPdfUrl(String mPrescriptionPdfUrl) {
        this.mPrescriptionPdfUrl = mPrescriptionPdfUrl;
    }

    public String getmPrescriptionImgUrl() {
        return mPrescriptionImgUrl;
    }

    public void setmPrescriptionImgUrl(String mPrescriptionImgUrl) {
        this.mPrescriptionImgUrl = mPrescriptionImgUrl;
    }

    public String getmStrCredit() {
        return mStrCredit;
    }

    public void setmStrCredit(String mStrCredit) {
        this.mStrCredit = mStrCredit;
    }

    public String getmStrDiffOfDisease() {
        return mStrDiffOfDisease;
    }

    public void setmStrDiffOfDisease(String mStrDiffOfDisease) {
        this.mStrDiffOfDisease = mStrDiffOfDisease;
    }

    public String getmStrDiscriminate() {
        return mStrDiscriminate;
    }

    public void setmStrDiscriminate(String mStrDiscriminate) {
        this.mStrDiscriminate = mStrDiscriminate;
    }

    public String getmStrTotalCopies() {
        return mStrTotalCopies;
    }

    public void setmStrTotalCopies(String mStrTotalCopies) {
        this.mStrTotalCopies = mStrTotalCopies;
    }

    public String getmStrCopiesPerDay() {
        return mStrCopiesPerDay;
    }

    public void setmStrCopiesPerDay(String mStrCopiesPerDay) {
        this.mStrCopiesPerDay = mStrCopiesPerDay;
    }

    public String getmStrTimesPerCopies() {
        return mStrTimesPerCopies;
    }

    public void setmStrTimesPerCopies(String mStrTimesPerCopies) {
        this.mStrTimesPerCopies = mStrTimesPerCopies;
    }

    public String getmStrMoneyPerCopies() {
        return mStrMoneyPerCopies;
    }

    public void setmStrMoneyPerCopies(String mStrMoneyPerCopies) {
        this.mStrMoneyPerCopies = mStrMoneyPerCopies;
    }

    public String getmStrShouldTotalMoney() {
        return mStrShouldTotalMoney;
    }

    public void setmStrShouldTotalMoney(String mStrShouldTotalMoney) {
        this.mStrShouldTotalMoney = mStrShouldTotalMoney;
    }

    public String getmStrDiscountMoney() {
        return mStrDiscountMoney;
    }

    public void setmStrDiscountMoney(String mStrDiscountMoney) {
        this.mStrDiscountMoney = mStrDiscountMoney;
    }

    public String getmStrRealityMoney() {
        return mStrRealityMoney;
    }

    public void setmStrRealityMoney(String mStrRealityMoney) {
        this.mStrRealityMoney = mStrRealityMoney;
    }
}
