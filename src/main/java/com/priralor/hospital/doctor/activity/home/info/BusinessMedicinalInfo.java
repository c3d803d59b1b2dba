/*
 * Holds one commercial drug record as plain string fields with a getter and a setter for each;
 * being Serializable lets it be put in an Intent extra or a Bundle.
 */
package com.priralor.hospital.doctor.activity.home.info;

import java.io.Serializable;

/**
 * 商业药品
 */

public class BusinessMedicinalInfo implements Serializable {

    private String mId;
    private String mName;
    private String mEnterprise;
    private String mSpecs;
    /**
     * The hit count and the cooperation flag are stored as text, so any parsing into a number or a
     * flag is left to the callers.
     */
    private String mHitCount;
    private String mIsCooperate;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmEnterprise() {
        return mEnterprise;
    }

    public void setmEnterprise(String mEnterprise) {
        this.mEnterprise = mEnterprise;
    }

    public String getmSpecs() {
        return mSpecs;
    }

    public void setmSpecs(String mSpecs) {
        this.mSpecs = mSpecs;
    }

    public String getmHitCount() {
        return mHitCount;
    }

    public void setmHitCount(String mHitCount) {
        this.mHitCount = mHitCount;
    }

    public String getmIsCooperate() {
        return mIsCooperate;
    }

    public void setmIsCooperate(String mIsCooperate) {
        this.mIsCooperate = mIsCooperate;
    }
}
