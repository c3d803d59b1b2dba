/*
 * Holds the full detail of one case record whose medicine list is made of MedicineInfo items, as
 * plain Serializable state. It has the same doctor, patient, department, image, opinion, payment
 * and prescription-link fields as CaseRecordsCNDetailInfo but no money or dosage fields. Each
 * field has a plain setter and getter with no checks or computation, so unset fields read as null,
 * and mIsSelfUpload reads as 0.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so changing the field list changes the derived serialization
 * identity, and data written by the earlier class shape cannot be read back.
 */
public class CaseRecordsDetailInfo implements Serializable {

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
     * Starts at 0 because it is a primitive int; the class gives no meaning to any particular
     * value.
     */
    private int mIsSelfUpload;

    /**
     * MedicineInfo keeps every property as a String, so this list's items carry no numeric price
     * or count fields. The list is null until set.
     */
    private ArrayList<MedicineInfo> mMedicineList;

    /**
     * Null until set; the setter and getter hand the same list object back and forth without
     * copying it.
     */
    private ArrayList<String> mImageList;

    private String mStrCreateTime;
    private String mStrOpinion;


    /**
     * Any text is accepted here, and nothing turns it into a boolean.
     */
    private String mStrIsPay;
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
     * The returned list is this record's own list, so callers that change it change the record
     * too.
     */
    public ArrayList<String> getmImageList() {
        return mImageList;
    }

    public void setmImageList(ArrayList<String> mImageList) {
        this.mImageList = mImageList;
    }

    /**
     * Returns the live list or null; to avoid touching this record, make a copy before changing
     * it.
     */
    public ArrayList<MedicineInfo> getmMedicineList() {
        return mMedicineList;
    }

    /**
     * Stores the caller's list directly, so both sides share one list afterward.
     */
    public void setmMedicineList(ArrayList<MedicineInfo> mMedicineList) {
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
}
