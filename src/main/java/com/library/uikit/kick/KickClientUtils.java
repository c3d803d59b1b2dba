/*
 * Singleton that links this app to the IM SDK's login events. registerObservers stores a callback
 * and subscribes or unsubscribes two observers together. One observer kicks another online client
 * off as soon as it is reported. The other logs out locally and then calls the callback when the
 * login status cannot recover by itself. onKickedClientState separately shows a dialog naming the
 * kind of client that kicked this one.
 */
package com.library.uikit.kick;

import android.content.Context;

import com.library.R;
import com.library.uikit.util.LogoutHelper;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.List;

public class KickClientUtils {

    private KickCallBack mKickCallBack;

    /**
     * Created lazily by getInstance, whose synchronized lock stops two threads from each building
     * an instance.
     */
    private static KickClientUtils mInstance = null;

    public static synchronized KickClientUtils getInstance() {
        if (mInstance == null) {
            mInstance = new KickClientUtils();
        }

        return mInstance;
    }

    /**
     * 注册/注销同时在线的其他端对用户登录的踢出接口
     */
    public void registerObservers(boolean register, KickCallBack kickCallBack) {
        // Overwritten on every call, unregister included, so the status observer notifies
        // whichever callback was passed last, possibly null.
        this.mKickCallBack = kickCallBack;
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(mClientsObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mUserStatusObserver, register);
    }

    Observer<StatusCode> mUserStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Acts only when wontAutoLogin is true. Local logout runs before the callback, so the
            // callback sees the logged-out state.
            if (code.wontAutoLogin()) {
                LogoutHelper.logout();
                if(null != mKickCallBack){
                    mKickCallBack.onLogoutCallBack();
                }
            }
        }
    };


    public void onKickedClientState(Context context) {
        AuthService authService = NIMClient.getService(AuthService.class);
        // Any value not matched below gets the unknown label. Windows and MAC share the same
        // computer label.
        int clientType = authService.getKickedClientType();
        String client;
        switch (clientType) {
            case ClientType.Web:
                client = "【网页端】 ";
                break;
            case ClientType.Windows:
                client = "【电脑端】";
                break;
            case ClientType.iOS:
                client = "【iOS端】";
                break;
            case ClientType.Android:
                client = "【Android端】";
                break;
            case ClientType.REST:
                client = "【服务端】";
                break;
            case ClientType.MAC:
                client = "【电脑端】";
                break;
            default:
                client = "【未知端】";
                break;
        }

        // The kickout_content string must hold one %s placeholder to receive the label.
        String content = String.format(context.getString(R.string.kickout_content), client);

        EasyAlertDialogHelper.showOneButtonDiolag(context, context.getString(R.string.kickout_notify),
                content,
                null, true, null);
    }

    /**
     * 其他端同时在线时，将其踢下线
     */
    Observer<List<OnlineClient>> mClientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            // A null or empty list is ignored. Only the first client is kicked, and any others in
            // the list stay online.
            if (onlineClients != null && onlineClients.size() > 0) {
                OnlineClient onlineClient = onlineClients.get(0);
                NIMClient.getService(AuthService.class).kickOtherClient(onlineClient);
            }
        }
    };

    public interface KickCallBack {
        void onLogoutCallBack();
    }



}
