// Stand-in for the IM UI kit's UserInfoHelper: display names and friends of the signed-in account.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.ImDirectory;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * 用户资料帮助类
 */
public class UserInfoHelper {

    /**
     * 显示名：传入的名字，其次资料中的名字，最后账号本身
     */
    public static String getUserTitleName(String account, String name, SessionTypeEnum sessionType) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        NimUserInfo userInfo = ImDirectory.getInstance().getUserInfo(account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            return userInfo.getName();
        }
        return account;
    }

    public static boolean isMyFriend(String account) {
        return ImDirectory.getInstance().isMyFriend(account);
    }

    /**
     * 当前账号全部好友的资料
     */
    public static List<NimUserInfo> getFriendList() {
        return ImDirectory.getInstance().getFriendList();
    }
}
