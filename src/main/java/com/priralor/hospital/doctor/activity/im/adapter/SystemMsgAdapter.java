/*
 * Backs the friend-request ListView with a list of IM SystemMessages. getView fills a recycled row
 * with the sender's display name and message text. Depending on the message status it shows either
 * the accept and decline buttons or a result label. Button taps are forwarded by row position to
 * an OnItemAllClickListener. The owner replaces the list through setmMessageList and must then
 * notify the adapter itself.
 */
package com.priralor.hospital.doctor.activity.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.utils.SupportDisplay;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.priralor.hospital.doctor.R;

import java.util.List;

/**
 * 好友申请列表：申请人、验证消息，未处理的显示同意/拒绝，已处理的显示结果
 */
public class SystemMsgAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SystemMessage> mMessageList;
    private OnItemAllClickListener mOnItemAllClickListener;

    public SystemMsgAdapter(Context context, List<SystemMessage> list) {
        mMessageList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mMessageList == null ? 0 : mMessageList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMessageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; recycled rows reuse the ViewHolder
        // stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_system_msg, null);
            holder.rlBackground = view.findViewById(R.id.rl_item_system_msg_background);
            holder.tvName = view.findViewById(R.id.tv_item_system_msg_name);
            holder.tvContent = view.findViewById(R.id.tv_item_system_msg_content);
            holder.tvAccept = view.findViewById(R.id.tv_item_system_msg_accept);
            holder.tvDecline = view.findViewById(R.id.tv_item_system_msg_decline);
            holder.tvStatus = view.findViewById(R.id.tv_item_system_msg_status);
            // The child layout parameters are adjusted once per inflated row, never again on
            // reuse.
            SupportDisplay.resetAllChildViewParam(holder.rlBackground);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SystemMessage message = mMessageList.get(i);
        holder.tvName.setText(UserInfoHelper.getUserTitleName(message.getFromAccount(), null, SessionTypeEnum.P2P));
        holder.tvContent.setText(message.getContent());
        // Only an unhandled (INIT) request shows the buttons; every other status hides them and
        // shows a label.
        if (message.getStatus() == SystemMessageStatus.INIT) {
            holder.tvAccept.setVisibility(View.VISIBLE);
            holder.tvDecline.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
        } else {
            holder.tvAccept.setVisibility(View.GONE);
            holder.tvDecline.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            // Any status other than PASSED shows the declined text, so for example an expired or
            // ignored request would also read as declined.
            holder.tvStatus.setText(message.getStatus() == SystemMessageStatus.PASSED
                    ? R.string.system_msg_passed : R.string.system_msg_declined);
        }
        // The listeners are set again on every bind so that a recycled row reports its current
        // position i, not the one it was first built for.
        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemAllClickListener != null) {
                    mOnItemAllClickListener.onAcceptClick(i);
                }
            }
        });
        holder.tvDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemAllClickListener != null) {
                    mOnItemAllClickListener.onDeclineClick(i);
                }
            }
        });
        return view;
    }

    /**
     * 只替换列表，调用者需再调用notifyDataSetChanged
     */
    public void setmMessageList(List<SystemMessage> messageList) {
        // The given list is kept as is, so the owner and the adapter hold the same list object.
        mMessageList = messageList;
    }

    public void setOnItemAllClickListener(OnItemAllClickListener listener) {
        mOnItemAllClickListener = listener;
    }

    /**
     * 同意/拒绝点击
     */
    public interface OnItemAllClickListener {
        void onAcceptClick(int position);

        void onDeclineClick(int position);
    }

    class ViewHolder {
        private RelativeLayout rlBackground;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvAccept;
        private TextView tvDecline;
        private TextView tvStatus;
    }
}
