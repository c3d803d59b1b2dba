package com.priralor.hospital.doctor.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.utils.SupportDisplay;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.utils.UnreadUtils;

import java.util.ArrayList;

/**
 * 圈子群组列表：群名称，以及该群的未读数
 */
public class TeamsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Team> mItemsList;
    private Context mContext;

    public TeamsAdapter(Context context, ArrayList<Team> list) {
        mItemsList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mItemsList == null ? 0 : mItemsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mItemsList.get(i);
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
            view = mInflater.inflate(R.layout.item_team, null);
            holder.rlBackground = view.findViewById(R.id.rl_item_team_background);
            holder.tvName = view.findViewById(R.id.tv_item_team_name);
            holder.tvUnread = view.findViewById(R.id.tv_item_team_unread_count);
            SupportDisplay.resetAllChildViewParam(holder.rlBackground);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Team team = mItemsList.get(i);
        holder.tvName.setText(team.getName());
        // 未读数从IM最近会话中取，notifyDataSetChanged时刷新
        int unreadCount = UnreadUtils.getUnreadCount(team.getId(), SessionTypeEnum.Team);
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
    public void setmItemsList(ArrayList<Team> itemsList) {
        mItemsList = itemsList;
    }

    class ViewHolder {
        private RelativeLayout rlBackground;
        private TextView tvName;
        private TextView tvUnread;
    }
}
