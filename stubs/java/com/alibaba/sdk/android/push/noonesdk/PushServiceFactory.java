// Stand-in for the push SDK's PushServiceFactory: the device's push alias set.
package com.alibaba.sdk.android.push.noonesdk;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送服务入口。这里没有推送通道，只维护本设备绑定的别名，无需初始化
 */
public class PushServiceFactory {

    private static final CloudPushService mCloudPushService = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return mCloudPushService;
    }

    /**
     * 推送服务
     */
    public static class CloudPushService {

        private final Set<String> mAliases = new HashSet<>();

        /**
         * 绑定别名；别名为空时不做任何事，回调失败
         */
        public synchronized void addAlias(String alias, CommonCallback callback) {
            if (!TextUtils.isEmpty(alias)) {
                mAliases.add(alias);
            }
            // The callback runs within the call; the real push SDK reports alias results after a
            // server round trip.
            report(alias, callback);
        }

        /**
         * 解绑别名；别名为空时不做任何事，回调失败
         */
        public synchronized void removeAlias(String alias, CommonCallback callback) {
            if (!TextUtils.isEmpty(alias)) {
                mAliases.remove(alias);
            }
            report(alias, callback);
        }

        /**
         * 当前绑定的全部别名
         */
        public synchronized Set<String> getAliases() {
            return new HashSet<>(mAliases);
        }

        private void report(String alias, CommonCallback callback) {
            if (callback == null) {
                return;
            }
            if (TextUtils.isEmpty(alias)) {
                callback.onFailed("alias", "别名为空");
            } else {
                callback.onSuccess(alias);
            }
        }
    }

    /**
     * 推送操作回调
     */
    public interface CommonCallback {
        void onSuccess(String response);

        void onFailed(String errorCode, String errorMessage);
    }
}
