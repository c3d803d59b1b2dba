// Stand-in for the IM SDK's AuthService: sign-out and the other clients of the signed-in account.
package com.netease.nimlib.sdk.auth;

/**
 * 登录相关服务
 */
public interface AuthService {
    /**
     * 登出，之后上报未登录状态
     */
    void logout();

    /**
     * 踢掉本账号在其他端的登录
     */
    void kickOtherClient(OnlineClient client);

    /**
     * 把本端踢下线的客户端类型（ClientType），下次登录前有效
     */
    int getKickedClientType();
}
