package com.priralor.hospital.doctor.activity.home.utils;

import com.library.base.utils.CommonUtils;
import com.library.uikit.activity.IMP2PBaseMessageActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * IM未读数统计：按最近会话分为医生好友、患者好友、学术群、家庭医生群
 */
public class UnreadUtils {

    /**
     * 医生好友单聊未读数（对方资料扩展字段 role 为 "3"）
     */
    public static int getDoctorUnreadCount() {
        return getP2PUnreadCount(true);
    }

    /**
     * 患者好友单聊未读数
     */
    public static int getSPUnreadCount() {
        return getP2PUnreadCount(false);
    }

    /**
     * 学术群（医生群）未读数
     */
    public static int getTeamDoctorUnreadCount() {
        return getTeamUnreadCount(false);
    }

    /**
     * 家庭医生群（患者群，扩展字段 "HomeDoctorGroup"）未读数
     */
    public static int getTeamSPUnreadCount() {
        return getTeamUnreadCount(true);
    }

    /**
     * 某个会话的未读数，没有该会话时为0
     */
    public static int getUnreadCount(String contactId, SessionTypeEnum sessionType) {
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (contact.getSessionType() == sessionType && CommonUtils.isEqual(contact.getContactId(), contactId)) {
                return contact.getUnreadCount();
            }
        }
        return 0;
    }

    private static int getP2PUnreadCount(boolean isDoctor) {
        int count = 0;
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (contact.getSessionType() == SessionTypeEnum.P2P
                    && IMP2PBaseMessageActivity.isDoctor(contact.getContactId()) == isDoctor) {
                count += contact.getUnreadCount();
            }
        }
        return count;
    }

    private static int getTeamUnreadCount(boolean isHomeDoctorGroup) {
        int count = 0;
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (contact.getSessionType() != SessionTypeEnum.Team) {
                continue;
            }
            Team team = NimUIKit.getTeamProvider().getTeamById(contact.getContactId());
            // 与 CircleFragment.getTeamGroup 的分组规则一致
            if (CommonUtils.isEqual(team.getExtension(), "HomeDoctorGroup") == isHomeDoctorGroup) {
                count += contact.getUnreadCount();
            }
        }
        return count;
    }
}
