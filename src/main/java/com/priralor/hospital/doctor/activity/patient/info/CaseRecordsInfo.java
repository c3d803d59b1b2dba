/*
 * Holds one entry of a case-record list as Serializable state: patient name and id, diseases,
 * images, prescription and order ids, a time, doctor and hospital text, a self-upload flag and a
 * type code. The fields are set and read through plain accessors with no logic, so unset strings
 * and the image list read as null.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;
import java.util.ArrayList;

public class CaseRecordsInfo implements Serializable{
    private String mStrPatientName;
    private String mStrPatientId;

    /**
     * A primitive int, so it reads 0 unless set.
     */
    private int mIsSelfUpload;

    private String mStrDiseases;
    /**
     * Null until set; the getter returns the stored list itself and the setter keeps the caller's
     * reference, so both share one list.
     */
    private ArrayList<String> mImageList;

    /**
     * Every new instance starts with mType at 2, not 0, so a caller that never calls setmType
     * still sees 2. Code that branches on this value must expect that default. Nothing in the
     * class limits which ints may be set.
     */
    private int mType = 2;

    private String mStrPrescriptionId;

    /**
     * The time is stored as text, and no date parsing or format check happens here.
     */
    private String mStrTime;
    private String mStrDoctorName;
    private String mStrOriginalHospital;

    private String mStrOrderId;


    public String getmStrPrescriptionId() {
        return mStrPrescriptionId;
    }

    public void setmStrPrescriptionId(String mStrPrescriptionId) {
        this.mStrPrescriptionId = mStrPrescriptionId;
    }

    public String getmStrTime() {
        return mStrTime;
    }

    public void setmStrTime(String mStrTime) {
        this.mStrTime = mStrTime;
    }

    public String getmStrDoctorName() {
        return mStrDoctorName;
    }

    public void setmStrDoctorName(String mStrDoctorName) {
        this.mStrDoctorName = mStrDoctorName;
    }

    public String getmStrOriginalHospital() {
        return mStrOriginalHospital;
    }

    public void setmStrOriginalHospital(String mStrOriginalHospital) {
        this.mStrOriginalHospital = mStrOriginalHospital;
    }

    public String getmStrPatientName() {
        return mStrPatientName;
    }

    public void setmStrPatientName(String mStrPatientName) {
        this.mStrPatientName = mStrPatientName;
    }

    public String getmStrPatientId() {
        return mStrPatientId;
    }

    public void setmStrPatientId(String mStrPatientId) {
        this.mStrPatientId = mStrPatientId;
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

    public ArrayList<String> getmImageList() {
        return mImageList;
    }

    public void setmImageList(ArrayList<String> mImageList) {
        this.mImageList = mImageList;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmStrOrderId() {
        return mStrOrderId;
    }

    public void setmStrOrderId(String mStrOrderId) {
        this.mStrOrderId = mStrOrderId;
    }
}
