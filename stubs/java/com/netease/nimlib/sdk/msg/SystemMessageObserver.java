// Stand-in for the IM SDK's SystemMessageObserver: the unread count of friend requests.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;

/**
 * 系统消息相关的观察者注册
 */
public interface SystemMessageObserver {
    /**
     * 当前账号系统消息未读数变化
     */
    void observeUnreadCountChange(Observer<Integer> observer, boolean register);
}
