// Stand-in for the IM SDK's FriendService: friend requests and their answers.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

/**
 * 好友服务
 */
public interface FriendService {
    /**
     * 向对方发送好友申请，对方通过后成为好友
     */
    InvocationFuture<Void> addFriend(AddFriendData data);

    /**
     * 通过或拒绝 account 发来的好友申请
     */
    InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree);
}
