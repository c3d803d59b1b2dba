/*
 * Group chat screen built on BaseMessageActivity. It supplies the layout, a MessageFragment set to
 * the Team session type and placed in the fragment container, and a toolbar whose title is the
 * group's name looked up by sessionId. The back button closes the screen.
 */
package com.priralor.hospital.doctor.activity.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.priralor.hospital.doctor.R;

/**
 * 群聊界面，标题为群名称
 */
public class TeamMessageActivity extends BaseMessageActivity implements View.OnClickListener {

    private ImageView mIvBack;

    @Override
    protected MessageFragment fragment() {
        // 本界面的参数（群ID）交给Fragment，会话类型为群聊
        Bundle arguments = getIntent().getExtras();
        // The fragment gets this intent's own extras Bundle, so the team id stored under
        // EXTRA_ACCOUNT by SessionHelper reaches it along with the Team session type.
        arguments.putSerializable("type", SessionTypeEnum.Team);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.ll_message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_team_message;
    }

    @Override
    protected void initToolBar() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        // The title comes from the team provider's record for sessionId, so it shows the group's
        // stored name rather than anything passed in the intent.
        setTitleName(NimUIKit.getTeamProvider().getTeamById(sessionId).getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_common_back) {
            finish();
        }
    }
}
