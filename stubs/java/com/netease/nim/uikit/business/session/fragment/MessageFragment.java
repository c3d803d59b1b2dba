// Stand-in for the IM UI kit's MessageFragment: a plain chat panel (message list, input, send button).
package com.netease.nim.uikit.business.session.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.ImDirectory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 聊天消息Fragment：显示会话的文本消息，可发送文本；显示时该会话标为已读。
 * arguments 中 BaseMessageActivity.EXTRA_ACCOUNT 为会话ID，"type" 为 SessionTypeEnum
 */
public class MessageFragment extends Fragment {

    private int mContainerId;
    private String mSessionId;
    private SessionTypeEnum mSessionType;

    private ArrayAdapter<String> mAdapter;
    private EditText mEtInput;

    /**
     * 所在Activity中放置本Fragment的容器ID
     */
    public void setContainerId(int containerId) {
        mContainerId = containerId;
    }

    public int getContainerId() {
        return mContainerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionId = getArguments().getString(BaseMessageActivity.EXTRA_ACCOUNT);
        mSessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mIncomingObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code as a list, an input box and a send button; the real fragment inflates the
        // kit's layout with emoji and action panels.
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(getActivity());
        mEtInput = new EditText(getActivity());
        inputBar.addView(mEtInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button btnSend = new Button(getActivity());
        btnSend.setText("发送");
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputBar.addView(btnSend);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessages();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mIncomingObserver, false);
        super.onDestroy();
    }

    /**
     * 发送输入框中的文本
     */
    private void sendText() {
        String text = mEtInput.getText().toString().trim();
        String account = ImDirectory.getInstance().getLoginAccount();
        if (text.isEmpty() || account == null) {
            return;
        }
        // Only text can be sent; the real input panel also sends images, audio and custom
        // messages.
        ImDirectory.getInstance().sendTextMessage(account, mSessionId, mSessionType, text);
        mEtInput.setText("");
        refreshMessages();
    }

    /**
     * 重新显示会话消息，并将会话标为已读
     */
    private void refreshMessages() {
        ImDirectory.getInstance().clearUnreadCount(mSessionId, mSessionType);
        mAdapter.clear();
        // Loads the whole session at once; the real message list loads history in pages.
        for (IMMessage message : ImDirectory.getInstance().queryMessages(mSessionId, mSessionType)) {
            String name = UserInfoHelper.getUserTitleName(message.getFromAccount(), null, SessionTypeEnum.P2P);
            mAdapter.add(name + "：" + message.getContent());
        }
    }

    /**
     * 收到本会话的新消息时，界面可见则刷新
     */
    private Observer<List<IMMessage>> mIncomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (!isResumed()) {
                return;
            }
            for (IMMessage message : messages) {
                if (message.getSessionId().equals(mSessionId) && message.getSessionType() == mSessionType) {
                    refreshMessages();
                    return;
                }
            }
        }
    };
}
