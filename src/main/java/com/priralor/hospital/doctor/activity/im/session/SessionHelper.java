/*
 * Opens the IM screens. The lazily created singleton starts a single chat by filling a
 * caller-supplied Intent, starts a group chat with a new Intent that carries only the team id, and
 * passes contact selection through to IMContactActivity. Both chat screens receive the peer or
 * team id under BaseMessageActivity.EXTRA_ACCOUNT.
 */
package com.priralor.hospital.doctor.activity.im.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.library.uikit.activity.IMContactActivity;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.priralor.hospital.doctor.activity.im.P2PMessageActivity;
import com.priralor.hospital.doctor.activity.im.TeamMessageActivity;

/**
 * IM会话入口：单聊、群聊、选择联系人
 */
public class SessionHelper {

    private static SessionHelper mInstance = null;

    /**
     * Synchronized so that two first calls at the same time still create only one instance.
     */
    public static synchronized SessionHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SessionHelper();
        }
        return mInstance;
    }

    /**
     * 打开单聊界面
     *
     * @param account 对方IM账号（即服务端的user_id）
     * @param name    对方名字，为空时显示资料中的名字
     * @param intent  调用方传入的空Intent，在这里填好参数
     */
    public void startP2PSession(Context context, String account, String name, Intent intent) {
        // setClass replaces only the target, so flags or extras the caller already put in the
        // Intent are kept.
        intent.setClass(context, P2PMessageActivity.class);
        intent.putExtra(BaseMessageActivity.EXTRA_ACCOUNT, account);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * 打开群聊界面
     *
     * @param anchor 定位消息，这里的聊天界面不支持，调用方都传null
     */
    public void startTeamSession(Context context, String teamId, IMMessage anchor) {
        // The anchor argument is not used; only the team id goes into the Intent.
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra(BaseMessageActivity.EXTRA_ACCOUNT, teamId);
        context.startActivity(intent);
    }

    /**
     * 打开联系人选择界面，选中的账号列表以"RESULT_DATA"返回给 activity
     */
    public void startActivityForResult(Activity activity, IMContactActivity.Option option, int requestCode) {
        IMContactActivity.startActivityForResult(activity, option, requestCode);
    }
}
