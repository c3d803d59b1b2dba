/*
 * ListView adapter for doctor cards: the avatar through GlideUtils, name, raw title, department
 * placed into home_013, areas placed into home_010, and liked count. A recycled row is reused
 * through its tagged holder, so view lookups and SupportDisplay scaling happen only when a row is
 * first inflated. Empty department or areas text, or text reading "null" in any letter case, falls
 * back to the home_011 string before formatting.
 */
package com.priralor.hospital.doctor.activity.home.adapter;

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
import com.priralor.hospital.doctor.activity.home.info.StarDoctorInfo;

import java.util.ArrayList;

public class DoctorStarNewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<StarDoctorInfo> mDoctorList;
    private Context mContext;

    /**
     * The list is held by reference; edits to it show only after notifyDataSetChanged is called.
     */
    public DoctorStarNewAdapter(Context context, ArrayList<StarDoctorInfo> list) {
        mDoctorList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDoctorList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDoctorList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions and therefore not stable when items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DoctorStarNewAdapter.ViewHolder holder;
        // With no view to recycle, a row is inflated from item_star_doctor_new, its children are
        // looked up, its root is scaled and the holder is tagged onto it.
        if (view == null) {
            holder = new DoctorStarNewAdapter.ViewHolder();
            view = mInflater.inflate(R.layout.item_star_doctor_new, null);
            holder.rlBackground = view.findViewById(R.id.rl_item_star_doctor_background);
            holder.civAvatar = view.findViewById(R.id.iv_item_star_doctor_avatar);
            holder.tvName = view.findViewById(R.id.tv_item_star_doctor_name);
            holder.tvTitleName = view.findViewById(R.id.tv_item_star_doctor_title_name);
            holder.tvHospital = view.findViewById(R.id.tv_item_star_doctor_hospital);
            holder.tvGoodAt = view.findViewById(R.id.tv_item_star_doctor_good_at);
            holder.tvCount = view.findViewById(R.id.tv_item_star_doctor_angle_count);
            // Scaling runs from the RelativeLayout root and only for new rows, so reused rows keep
            // their first scaling.
            SupportDisplay.resetAllChildViewParam(holder.rlBackground);
            view.setTag(holder);
        } else {
            holder = (DoctorStarNewAdapter.ViewHolder) view.getTag();
        }
        StarDoctorInfo info = mDoctorList.get(i);
        String strImage = info.getmStrImage();
        GlideUtils.loadAvatarImage(mContext, strImage, holder.civAvatar);
        String strDoctorName = info.getmStrDoctorName();
        holder.tvName.setText(strDoctorName);
        String strTitleName = info.getmStrTitleName();
        // The title is shown as received, with no format string around it.
        holder.tvTitleName.setText(strTitleName);
        String strDepartmentName = info.getmStrDepartmentName();
        // A value of "null" in any letter case, such as "NULL", is treated the same as an empty
        // department.
        if (CommonUtils.isStrEmpty(strDepartmentName) || CommonUtils.isEqual(strDepartmentName.toLowerCase(), "null")) {
            strDepartmentName = mContext.getString(R.string.home_011);
        }
        // The department, or its fallback, is inserted into home_013 before display.
        String strHospital = mContext.getString(R.string.home_013, strDepartmentName);
        holder.tvHospital.setText(strHospital);
        String strAreas = info.getmStrAreas();
        // Areas get the same empty-or-"null" fallback before being placed into home_010.
        if (CommonUtils.isStrEmpty(strAreas)||CommonUtils.isEqual(strAreas.toLowerCase(), "null")) {
            strAreas = mContext.getString(R.string.home_011);
        }
        String strGoodAt = String.format(mContext.getString(R.string.home_010), strAreas);
        holder.tvGoodAt.setText(strGoodAt);
        String strLikedCount = info.getmStrLikedCount();
        holder.tvCount.setText(strLikedCount);
        return view;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setmDoctorList(ArrayList<StarDoctorInfo> doctorList) {
        mDoctorList = doctorList;
    }

    /**
     * Per-row cache of child views, stored with setTag and read back with getTag.
     */
    class ViewHolder {
        private RelativeLayout rlBackground;
        private CircularImage civAvatar;
        private TextView tvName;
        private TextView tvTitleName;
        private TextView tvHospital;
        private TextView tvGoodAt;
        private TextView tvCount;
    }

}
