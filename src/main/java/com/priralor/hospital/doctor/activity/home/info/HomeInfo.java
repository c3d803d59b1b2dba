package com.priralor.hospital.doctor.activity.home.info;

import java.io.Serializable;

/**
 * 首页内容
 */
public class HomeInfo implements Serializable {

    //标题
    private String mStrTitle;
    //内容
    private String mStrContent;

    public String getmStrTitle() {
        return mStrTitle;
    }

    public void setmStrTitle(String mStrTitle) {
        this.mStrTitle = mStrTitle;
    }

    public String getmStrContent() {
        return mStrContent;
    }

    public void setmStrContent(String mStrContent) {
        this.mStrContent = mStrContent;
    }
}
