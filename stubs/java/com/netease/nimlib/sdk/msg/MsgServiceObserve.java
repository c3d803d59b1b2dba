// Stand-in for the IM SDK's MsgServiceObserve: incoming messages, session changes, custom notifications.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息相关的观察者注册
 */
public interface MsgServiceObserve {
    /**
     * 发给当前账号的自定义通知
     */
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /**
     * 当前账号收到的新消息
     */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /**
     * 当前账号的会话有新消息或未读数变化
     */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
