/*
 * Plain holder for one share screen's data: the invitation code, the QR code string and the list
 * of friends. Each value is kept exactly as given, with no checks and no copying.
 */
package com.library.share;

import java.util.ArrayList;

/**
 * @description: (分享信息实体类)
 */
public class ShareInfo {

    /**
     * Both strings stay null until their setters are called.
     */
    private String mStrInvitationCode, mStrQrCode;
    private ArrayList<ShareFriendsInfo> mShareFriendList;

    public String getmStrInvitationCode() {
        return mStrInvitationCode;
    }

    public void setmStrInvitationCode(String mStrInvitationCode) {
        this.mStrInvitationCode = mStrInvitationCode;
    }

    public String getmStrQrCode() {
        return mStrQrCode;
    }

    public void setmStrQrCode(String mStrQrCode) {
        this.mStrQrCode = mStrQrCode;
    }

    public ArrayList<ShareFriendsInfo> getmShareFriendList() {
        return mShareFriendList;
    }

    public void setmShareFriendList(ArrayList<ShareFriendsInfo> mShareFriendList) {
        this.mShareFriendList = mShareFriendList;
    }
}
