/*
 * Pairs a disease title and id with a selection flag, as Serializable state with no logic beyond
 * the accessors.
 */
package com.priralor.hospital.doctor.activity.patient.info;

import java.io.Serializable;

public class DiseaseInfo implements Serializable {

    private String mStrTitle;
    private String mStrId;

    /**
     * Every new instance starts unselected; the explicit false is the same as Java's default for a
     * boolean field.
     */
    private boolean mIsSelected = false;

    public String getmStrTitle() {
        return mStrTitle;
    }

    public void setmStrTitle(String mStrTitle) {
        this.mStrTitle = mStrTitle;
    }

    public String getmStrId() {
        return mStrId;
    }

    public void setmStrId(String mStrId) {
        this.mStrId = mStrId;
    }

    /**
     * The boolean getter uses the "is" prefix before the field name, giving the name
     * ismIsSelected.
     */
    public boolean ismIsSelected() {
        return mIsSelected;
    }

    public void setmIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }
}
