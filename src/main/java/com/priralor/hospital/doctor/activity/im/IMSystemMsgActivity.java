/*
 * Lists the doctor's most recent IM friend requests and lets the doctor accept or decline each
 * one. resetLayout queries up to LOAD_COUNT system messages, hands the list to SystemMsgAdapter
 * and registers this activity as the listener for the row buttons. It then sets the unread count
 * to zero. An accept or decline is first acknowledged through the IM FriendService. Only after
 * that succeeds is the list queried again, and for an accept the applicant's account is also
 * posted to the app server. A progress dialog stays up until the server replies.
 */
package com.priralor.hospital.doctor.activity.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.im.adapter.SystemMsgAdapter;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.FriendAcceptResponseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友申请（IM系统消息）：同意或拒绝，进入时未读数清零
 */
public class IMSystemMsgActivity extends BaseActivity implements View.OnClickListener, SystemMsgAdapter.OnItemAllClickListener {

    // 最多显示最近的申请条数
    private static final int LOAD_COUNT = 100;

    private ImageView mIvBack;
    private TextView mTvTitle;

    private ListView mLvMessage;
    private SystemMsgAdapter mMessageAdapter;
    /**
     * Row positions from adapter clicks index into this list, so it must always be the same list
     * the adapter shows; refreshMessages replaces both together.
     */
    private List<SystemMessage> mMessageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_system_msg);
    }

    @Override
    protected void resetLayout() {
        // 标题相关
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.circle_friend_msg);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        // Synchronous query on the calling thread, from offset 0, returning at most 100 messages;
        // with no requests the adapter simply shows zero rows.
        mMessageList = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, LOAD_COUNT);
        mMessageAdapter = new SystemMsgAdapter(this, mMessageList);
        // Set before the ListView gets the adapter; rows ignore button clicks while no listener is
        // set.
        mMessageAdapter.setOnItemAllClickListener(this);
        mLvMessage = findViewById(R.id.lv_im_system_msg_content);
        mLvMessage.setAdapter(mMessageAdapter);

        // 已查看，未读数清零（圈子的好友申请角标随之更新）
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
        }
    }

    /**
     * 重新读取申请列表（处理状态已变）
     */
    private void refreshMessages() {
        mMessageList = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, LOAD_COUNT);
        // The adapter only swaps its reference, so the notify call below is what makes the rows
        // redraw with the new statuses.
        mMessageAdapter.setmMessageList(mMessageList);
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * 同意：IM中成为好友，再通知服务器把申请人加入好友列表
     */
    @Override
    public void onAcceptClick(int position) {
        // Read into a final local before the asynchronous ack, because the callback runs later and
        // uses it after refreshMessages may have replaced mMessageList.
        final String account = mMessageList.get(position).getFromAccount();
        NIMClient.getService(FriendService.class).ackAddFriendRequest(account, true).setCallback(new AckCallback() {
            @Override
            public void onSuccess(Void param) {
                // The server is told only after the IM side accepted, so a failed IM ack never
                // reaches the server; the refresh turns the row's buttons into the passed status.
                refreshMessages();
                requestAcceptServer(account);
            }
        });
    }

    /**
     * 拒绝
     */
    @Override
    public void onDeclineClick(int position) {
        String account = mMessageList.get(position).getFromAccount();
        NIMClient.getService(FriendService.class).ackAddFriendRequest(account, false).setCallback(new AckCallback() {
            @Override
            public void onSuccess(Void param) {
                // A decline only refreshes the list; nothing is sent to the app server.
                refreshMessages();
            }
        });
    }

    /**
     * 同意/拒绝的IM回调：失败时提示
     */
    private abstract class AckCallback implements RequestCallback<Void> {
        /**
         * Both failure paths show the same generic message and drop the error code; subclasses
         * supply only onSuccess.
         */
        @Override
        public void onFailed(int code) {
            ToastShowUtils.showErrorMessage(IMSystemMsgActivity.this, R.string.error_code_1000);
        }

        @Override
        public void onException(Throwable exception) {
            ToastShowUtils.showErrorMessage(IMSystemMsgActivity.this, R.string.error_code_1000);
        }
    }

    /**
     * The IM account is sent as user_id together with the stored login token; the dialog shown
     * here is dismissed in every branch of mRequestCallBack.
     */
    private void requestAcceptServer(String userId) {
        ProgressUtils.showProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("token", mIDataSPManager.getStrToken());
        params.put("user_id", userId);
        HttpRequestUtils.postDataRequest(ApiUrl.ACCEPT_FRIEND_URL, params, ApiID.API_ID_ACCEPT_FRIEND, this, mRequestCallBack);
    }

    /**
     * 服务器同意好友回调
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String errorInfo) {
            ToastShowUtils.showErrorMessage(IMSystemMsgActivity.this, errorInfo);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object data, HeadersResponse headersResponse) {
            // Success is judged by the parsed reply's type: only a FriendAcceptResponseInfo
            // counts, and any other object shows the common error message instead.
            if (data instanceof FriendAcceptResponseInfo) {
                ToastShowUtils.showErrorMessage(IMSystemMsgActivity.this, R.string.system_msg_accept_success);
            } else {
                ToastShowUtils.showCommonErrorMsg(IMSystemMsgActivity.this);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };
}
