/*
 * Serializable holder for one hospital entry: its id, its name, the RecipeDepartmentInfo
 * departments under it, and a selection flag. The getters and setters only read and write the
 * fields, with no checks. The department list getter returns the same list object that was set,
 * and it stays null until setmDepartmentList is called.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;
import java.util.ArrayList;

public class RecipeHospitalInfo implements Serializable {
    private String mStrHospitalId;
    private String mStrHospitalName;
    private ArrayList<RecipeDepartmentInfo> mDepartmentList;
    /**
     * Starts false, so a newly built entry is unselected until setIsSelected(true) is called.
     */
    private boolean mIsSelected = false;

    public RecipeHospitalInfo() {
    }

    public String getmStrHospitalId() {
        return mStrHospitalId;
    }

    public void setmStrHospitalId(String mStrHospitalId) {
        this.mStrHospitalId = mStrHospitalId;
    }

    public String getmStrHospitalName() {
        return mStrHospitalName;
    }

    public void setmStrHospitalName(String mStrHospitalName) {
        this.mStrHospitalName = mStrHospitalName;
    }

    public ArrayList<RecipeDepartmentInfo> getmDepartmentList() {
        return mDepartmentList;
    }

    public void setmDepartmentList(ArrayList<RecipeDepartmentInfo> mDepartmentList) {
        this.mDepartmentList = mDepartmentList;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }
}
