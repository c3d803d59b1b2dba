// Stand-in for the IM UI kit's ContactChangedObserver: changes to the signed-in account's friends.
package com.netease.nim.uikit.api.model.contact;

import java.util.List;

/**
 * 通讯录变化观察者
 */
public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> account);

    void onRemoveUserFromBlackList(List<String> account);
}
