/*
 * Binds search results to rows showing an avatar, a name, a sex-and-age line and an action label:
 * add friend for non-friends, chat otherwise. Row views are reused through a ViewHolder kept in
 * the view tag, so lookups and display scaling run only when a row is first inflated. setmUserList
 * swaps the list reference and leaves the refresh to the caller.
 */
package com.priralor.hospital.doctor.activity.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.utils.CommonUtils;
import com.library.base.utils.SupportDisplay;
import com.library.glide.GlideUtils;
import com.library.view.CircularImage;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.circle.info.SearchUserInfo;

import java.util.ArrayList;

/**
 * 搜索用户结果列表：头像、姓名、性别年龄，右侧为"添加好友"或"发消息"
 */
public class SearchUserAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The same list object the activity reads on clicks; may be null after a response without
     * data.
     */
    private ArrayList<SearchUserInfo> mUserList;
    private Context mContext;

    public SearchUserAdapter(Context context, ArrayList<SearchUserInfo> list) {
        mUserList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // 应答没有data时列表为null
        return mUserList == null ? 0 : mUserList.size();
    }

    @Override
    public Object getItem(int i) {
        // ListView only asks for positions below getCount, which is 0 for a null list.
        return mUserList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when the result list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_search_user, null);
            holder.rlBackground = view.findViewById(R.id.rl_item_search_user_background);
            holder.civAvatar = view.findViewById(R.id.iv_item_search_user_avatar);
            holder.tvName = view.findViewById(R.id.tv_item_search_user_name);
            holder.tvSexAge = view.findViewById(R.id.tv_item_search_user_sex_age);
            holder.tvAction = view.findViewById(R.id.tv_item_search_user_action);
            // Runs once per inflated row, not on reuse, so its layout changes are not applied
            // twice.
            SupportDisplay.resetAllChildViewParam(holder.rlBackground);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SearchUserInfo info = mUserList.get(i);
        // The avatar is loaded on every bind so a reused row shows the current user's image.
        GlideUtils.loadAvatarImage(mContext, info.getmStrUserImage(), holder.civAvatar);
        holder.tvName.setText(info.getmStrName());
        holder.tvSexAge.setText(mContext.getString(R.string.patient_002, info.getmStrSex(), info.getmStrAge()));
        // isFriend为"0"表示不是好友
        if (CommonUtils.isEqual(info.getmStrIsFriend(), "0")) {
            // Both branches set the label so a reused row never keeps its previous text.
            holder.tvAction.setText(R.string.add_friend);
        } else {
            holder.tvAction.setText(R.string.search_user_chat);
        }
        return view;
    }

    /**
     * 只替换列表，调用者需再调用notifyDataSetChanged
     */
    public void setmUserList(ArrayList<SearchUserInfo> userList) {
        mUserList = userList;
    }

    class ViewHolder {
        private RelativeLayout rlBackground;
        private CircularImage civAvatar;
        private TextView tvName;
        private TextView tvSexAge;
        private TextView tvAction;
    }
}
