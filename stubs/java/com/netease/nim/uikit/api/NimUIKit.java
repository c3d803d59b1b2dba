// Stand-in for the IM UI kit's NimUIKit: sign-in, the application context and the kit's observables.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nimlib.sdk.ImDirectory;
import com.netease.nimlib.sdk.ObserverSet;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * UI组件入口
 */
public class NimUIKit {

    private static Context mContext;
    private static final ObserverSet<ContactChangedObserver> mContactChangedObservable = new ObserverSet<>();
    private static final ObserverSet<UserInfoObserver> mUserInfoObservable = new ObserverSet<>();
    private static final TeamChangedObservable mTeamChangedObservable = new TeamChangedObservable();
    private static final TeamProvider mTeamProvider = new TeamProvider();

    /**
     * 应用启动时传入应用的 Context
     */
    public static void init(Context context) {
        // Only stores the context; the real kit's init also sets up its caches and providers.
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 登录IM：账号已登记且令牌相符才成功，失败码 302
     */
    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        // Resolved by ImDirectory rather than the SDK's auth service, which logs in against the IM
        // server.
        ImDirectory.getInstance().login(loginInfo).setCallback(callback);
    }

    public static ObserverSet<ContactChangedObserver> getContactChangedObservable() {
        return mContactChangedObservable;
    }

    public static ObserverSet<UserInfoObserver> getUserInfoObservable() {
        return mUserInfoObservable;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return mTeamChangedObservable;
    }

    public static TeamProvider getTeamProvider() {
        return mTeamProvider;
    }

    /**
     * 群资料变化的观察者列表
     */
    public static class TeamChangedObservable extends ObserverSet<TeamDataChangedObserver> {
        public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
            registerObserver(observer, register);
        }
    }

    /**
     * 群资料提供者
     */
    public static class TeamProvider {
        public Team getTeamById(String teamId) {
            return ImDirectory.getInstance().getTeam(teamId);
        }
    }
}
