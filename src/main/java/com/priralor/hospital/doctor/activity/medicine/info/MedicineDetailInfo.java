/*
 * Holds one medicine's detail data: a list of slideshow entries for the banner and the
 * instructions text, kept as plain fields behind getters and setters. Because it is Serializable,
 * Java serialization also writes the list's SlideShowInfo elements, so those must be serializable
 * too.
 */
package com.priralor.hospital.doctor.activity.medicine.info;

import com.library.view.info.SlideShowInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 药品详情Info
 */
public class MedicineDetailInfo implements Serializable {

    private ArrayList<SlideShowInfo> mBannerImageList; // 轮播图列表

    private String mInstructions;  // 说明书详情

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this object.
     */
    public ArrayList<SlideShowInfo> getmBannerImageList() {
        return mBannerImageList;
    }

    public void setmBannerImageList(ArrayList<SlideShowInfo> mBannerImageList) {
        this.mBannerImageList = mBannerImageList;
    }

    public String getmInstructions() {
        return mInstructions;
    }

    public void setmInstructions(String mInstructions) {
        this.mInstructions = mInstructions;
    }
}
