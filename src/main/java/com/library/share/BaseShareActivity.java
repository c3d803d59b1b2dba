/*
 * Builds the invite screen that subclasses share: it inflates the share layout, binds the title,
 * back, copy, share and QR code views, and wires a friend list to a ShareFriendsAdapter. Once the
 * views and the empty list exist, it calls requestServerData so the subclass can fill in the
 * invitation code, the QR image and the friend list. All clicks route through one onClick. The
 * copy and share actions both read the invite code back from the text view, so they only carry a
 * code after the subclass has set it.
 */
package com.library.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.R;
import com.library.base.BaseActivity;
import com.library.base.utils.ToastShowUtils;
import com.library.view.RListView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * @description: (分享基类)
 */
public abstract class BaseShareActivity extends BaseActivity implements View.OnClickListener {

    protected TextView mTvInvitationCode, mTvShareNoFriend;
    protected ImageView mIvQrCode;
    private ImageView mIvBack, mIvShareWX, mIvShareWXCircle;
    private TextView mTvTitle, mTvCopy;

    /**
     * Same list object the adapter holds, so a subclass can add items here and then notify
     * mFriendsAdapter to redraw the rows.
     */
    protected ArrayList<ShareFriendsInfo> mShareFriendList;//分享好友数据
    protected ShareFriendsAdapter mFriendsAdapter;
    protected RListView mRlvShareFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.share_000);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(BaseShareActivity.this);
        mTvCopy = findViewById(R.id.tv_share_invitation_code_copy);
        mTvCopy.setOnClickListener(BaseShareActivity.this);
        mTvInvitationCode = findViewById(R.id.tv_share_invitation_code);
        mIvShareWX = findViewById(R.id.iv_share_weChat);
        mIvShareWX.setOnClickListener(BaseShareActivity.this);
        mIvShareWXCircle = findViewById(R.id.iv_share_wx_circle);
        mIvShareWXCircle.setOnClickListener(BaseShareActivity.this);
        mIvQrCode = findViewById(R.id.iv_share_qr_code);

        mTvShareNoFriend = findViewById(R.id.tv_share_no_data);
        mRlvShareFriend = findViewById(R.id.lv_share_friend_content);
        mShareFriendList = new ArrayList<>();
        mFriendsAdapter = new ShareFriendsAdapter(this, mShareFriendList);
        mRlvShareFriend.setAdapter(mFriendsAdapter);

        // Called last so that the subclass finds every view, the list and the adapter already in
        // place.
        requestServerData();
    }

    /**
     * 请求服务器数据
     */
    protected abstract void requestServerData();

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (vId == R.id.iv_common_back) {
            onBackPressed();

        } else if (vId == R.id.tv_share_invitation_code_copy) {    //复制
            copyClickListener();

        } else if (vId == R.id.iv_share_weChat) {    //微信好友
            shareClickListener(SHARE_MEDIA.WEIXIN);

        } else if (vId == R.id.iv_share_wx_circle) {    //朋友圈
            shareClickListener(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    /**
     * 微信好友、朋友圈点击事件
     *
     * @param platform 平台
     */
    private void shareClickListener(SHARE_MEDIA platform) {
        // Trimmed so that leading or trailing spaces in the shown code do not end up in the share
        // link.
        String inviteCode = mTvInvitationCode.getText().toString().trim();
        ShareUtils.getInstance().showShareAction(this, inviteCode, platform);

    }

    /**
     * 复制点击事件
     */
    protected void copyClickListener() {
        String inviteCode = mTvInvitationCode.getText().toString().trim();

        // Puts the trimmed code on the system clipboard as plain text, replacing whatever was
        // there before.
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", inviteCode);
        clipboard.setPrimaryClip(clip);

        ToastShowUtils.showErrorMessage(this, R.string.share_010);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }
}
