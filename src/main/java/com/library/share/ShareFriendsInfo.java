/*
 * Plain data holder for one invited friend's name, avatar URL, points and badge type, exposed
 * through getters and setters that do no validation.
 */
package com.library.share;

/**
 * 邀请好友信息
 */
public class ShareFriendsInfo {

    private String mStrName;   // 名称
    private String mImageUrl;  // 头像地址
    private String mStrPoint;  // 积分
    private int mType;         // 1：金牌，其他：银牌

    public String getmStrName() {
        return mStrName;
    }

    public void setmStrName(String mStrName) {
        this.mStrName = mStrName;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getmStrPoint() {
        return mStrPoint;
    }

    public void setmStrPoint(String mStrPoint) {
        this.mStrPoint = mStrPoint;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
}
