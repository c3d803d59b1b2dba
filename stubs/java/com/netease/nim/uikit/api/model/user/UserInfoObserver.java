// Stand-in for the IM UI kit's UserInfoObserver: profile changes of some accounts.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

/**
 * 用户资料变化观察者
 */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
