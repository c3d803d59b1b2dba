/*
 * Pairs a department id and name with a doctor-type string, as Serializable state with no logic
 * beyond the accessors, so unset fields read as null.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;

public class RecipeDepartmentInfo implements Serializable {

    private String mStrDepartmentId;
    private String mStrDepartmentName;

    /**
     * The doctor type is free text, and nothing here limits which values it may take.
     */
    private String mStrDoctorType;

    public String getmStrDepartmentId() {
        return mStrDepartmentId;
    }

    public void setmStrDepartmentId(String mStrDepartmentId) {
        this.mStrDepartmentId = mStrDepartmentId;
    }

    public String getmStrDepartmentName() {
        return mStrDepartmentName;
    }

    public void setmStrDepartmentName(String mStrDepartmentName) {
        this.mStrDepartmentName = mStrDepartmentName;
    }

    public String getmStrDoctorType() {
        return mStrDoctorType;
    }

    public void setmStrDoctorType(String mStrDoctorType) {
        this.mStrDoctorType = mStrDoctorType;
    }
}
