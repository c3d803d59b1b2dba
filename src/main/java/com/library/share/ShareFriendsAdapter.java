/*
 * Renders the friend list of the share screen, where each row shows a ShareFriendsInfo's avatar,
 * name, points and medal. It reads straight from the list reference passed in, so changes to that
 * list appear after the adapter is notified. setmShareFriendList swaps in a new reference, which
 * also shows only after a notify. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.library.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.R;
import com.library.glide.GlideUtils;
import com.library.view.CircularImage;

import java.util.ArrayList;

public class ShareFriendsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShareFriendsInfo> mShareFriendList;
    private LayoutInflater mInflater;

    public ShareFriendsAdapter(Context context, ArrayList<ShareFriendsInfo> list) {
        super();
        this.mContext = context;
        this.mShareFriendList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list view shows no rows.
        if (mShareFriendList == null) {
            return 0;
        }
        return mShareFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShareFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_share_friend, null);
            holder.tvName = convertView.findViewById(R.id.tv_item_share_friend_name);
            holder.tvScore = convertView.findViewById(R.id.tv_item_share_friend_score);
            holder.civAvatar = convertView.findViewById(R.id.iv_item_share_friend_avatar);
            holder.ivMedal = convertView.findViewById(R.id.iv_item_share_friend_medal);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShareFriendsInfo friendInfo = mShareFriendList.get(position);
        //头像
        String strAvatar = friendInfo.getmImageUrl();
        GlideUtils.loadAvatarImage(mContext, strAvatar, holder.civAvatar);

        //用户昵称
        String strNickName = friendInfo.getmStrName();
        holder.tvName.setText(strNickName);

        //积分
        String strIntegral = friendInfo.getmStrPoint();
        holder.tvScore.setText(strIntegral);

        //金银奖牌
        if (friendInfo.getmType() == 1) {
            holder.ivMedal.setImageResource(R.drawable.icon_share_gold);
        } else {
            holder.ivMedal.setImageResource(R.drawable.icon_share_silver);
        }

        return convertView;
    }

    class ViewHolder {
        CircularImage civAvatar;
        TextView tvName;
        TextView tvScore;
        ImageView ivMedal;
    }

    public void setmShareFriendList(ArrayList<ShareFriendsInfo> mShareFriendList) {
        this.mShareFriendList = mShareFriendList;
    }
}
