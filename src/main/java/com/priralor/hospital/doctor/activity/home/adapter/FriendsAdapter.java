package com.priralor.hospital.doctor.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.utils.SupportDisplay;
import com.library.glide.GlideUtils;
import com.library.view.CircularImage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.circle.info.FriendsInfo;
import com.priralor.hospital.doctor.activity.home.utils.UnreadUtils;

import java.util.ArrayList;

/**
 * 圈子好友列表：头像、姓名、医院，以及与该好友单聊的未读数
 */
public class FriendsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<FriendsInfo> mFriendsList;
    private Context mContext;

    public FriendsAdapter(Context context, ArrayList<FriendsInfo> list) {
        mFriendsList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // 应答没有data时列表为null
        return mFriendsList == null ? 0 : mFriendsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mFriendsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_friend, null);
            holder.rlBackground = view.findViewById(R.id.rl_item_friend_background);
            holder.civAvatar = view.findViewById(R.id.iv_item_friend_avatar);
            holder.tvName = view.findViewById(R.id.tv_item_friend_name);
            holder.tvHospital = view.findViewById(R.id.tv_item_friend_hospital);
            holder.tvUnread = view.findViewById(R.id.tv_item_friend_unread_count);
            SupportDisplay.resetAllChildViewParam(holder.rlBackground);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FriendsInfo info = mFriendsList.get(i);
        GlideUtils.loadAvatarImage(mContext, info.getmStrAvatar(), holder.civAvatar);
        holder.tvName.setText(info.getmStrName());
        holder.tvHospital.setText(info.getmStrHospital());
        // 未读数从IM最近会话中取，notifyDataSetChanged时刷新
        int unreadCount = UnreadUtils.getUnreadCount(info.getmStrFriendId(), SessionTypeEnum.P2P);
        if (unreadCount > 0) {
            holder.tvUnread.setVisibility(View.VISIBLE);
            holder.tvUnread.setText(unreadCount + "");
        } else {
            holder.tvUnread.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 只替换列表，调用者需再调用notifyDataSetChanged
     */
    public void setFriendsList(ArrayList<FriendsInfo> friendsList) {
        mFriendsList = friendsList;
    }

    class ViewHolder {
        private RelativeLayout rlBackground;
        private CircularImage civAvatar;
        private TextView tvName;
        private TextView tvHospital;
        private TextView tvUnread;
    }
}
