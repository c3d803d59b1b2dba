// Stand-in for the IM SDK's AuthServiceObserver: sign-in state and other-client observers.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

/**
 * 登录状态与多端登录的观察者注册
 */
public interface AuthServiceObserver {
    /**
     * 本账号其他在线端的列表变化，每次回调完整列表
     */
    void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register);

    /**
     * 登录状态变化
     */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
