// Stand-in for the IM SDK's UserService: user profiles.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 用户资料服务
 */
public interface UserService {
    /**
     * 账号的资料，未知账号返回null
     */
    NimUserInfo getUserInfo(String account);
}
