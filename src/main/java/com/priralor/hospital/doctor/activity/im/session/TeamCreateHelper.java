/*
 * Creates a Normal-type IM team whose name lists the creator followed by every selected member. On
 * success it can open the new group chat through SessionHelper before passing the Team to the
 * caller's callback. Both failure paths show a toast first and then forward the code or exception.
 * The callback may be null; every path checks it.
 */
package com.priralor.hospital.doctor.activity.im.session;

import android.content.Context;

import com.library.base.utils.ToastShowUtils;
import com.library.uikit.DemoCache;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.priralor.hospital.doctor.R;

import java.util.ArrayList;

/**
 * 创建群组
 */
public class TeamCreateHelper {

    /**
     * 创建讨论组（Normal群），群名为创建人和成员的名字
     *
     * @param memberAccounts 选中的成员账号（不含自己）
     * @param isNeedBack     false时创建成功后直接进入群聊
     * @param teamExtension  群用途："AcademicExchangeGroup" 学术交流群，"HomeDoctorGroup" 家庭医生群
     * @param callback       结果回调，可为null
     */
    public static void createNormalTeam(final Context context, ArrayList<String> memberAccounts, final boolean isNeedBack,
                                        String teamExtension, final RequestCallback<Team> callback) {
        // The name starts with the current user's display name, and each member is appended after
        // a "、". For example, with the creator "A" and members "B" and "C", the name is "A、B、C",
        // and an empty member list gives just "A".
        StringBuilder teamName = new StringBuilder(UserInfoHelper.getUserTitleName(DemoCache.getAccount(), null, SessionTypeEnum.P2P));
        for (String account : memberAccounts) {
            teamName.append("、").append(UserInfoHelper.getUserTitleName(account, null, SessionTypeEnum.P2P));
        }
        // memberAccounts is passed on unchanged, so the creator is not added to it here.
        NIMClient.getService(TeamService.class).createTeam(teamName.toString(), TeamTypeEnum.Normal, teamExtension, memberAccounts)
                .setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        // Navigation happens before the caller's callback runs, so the caller's
                        // onSuccess sees the chat screen already started.
                        if (!isNeedBack) {
                            SessionHelper.getInstance().startTeamSession(context, team.getId(), null);
                        }
                        if (callback != null) {
                            callback.onSuccess(team);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // The toast is shown even when the caller also handles the failure, so a
                        // caller's own message appears in addition to this one.
                        ToastShowUtils.showErrorMessage(context, R.string.team_create_failed);
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastShowUtils.showErrorMessage(context, R.string.team_create_failed);
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }
}
