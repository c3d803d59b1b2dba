/*
 * Serializable holder of an image URL and a type string for one slideshow entry.
 */
package com.library.view.info;

import java.io.Serializable;

/**
 * 轮播图信息
 */
public class SlideShowInfo implements Serializable {

    private String mStrImageUrl;  // 图片地址
    private String mStrType;      // 图片序号

    public String getmStrImageUrl() {
        return mStrImageUrl;
    }

    public void setmStrImageUrl(String mStrImageUrl) {
        this.mStrImageUrl = mStrImageUrl;
    }

    public void setmStrType(String mStrType) {
        this.mStrType = mStrType;
    }
}
