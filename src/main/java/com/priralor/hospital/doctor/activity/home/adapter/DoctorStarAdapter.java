/*
 * ListView adapter for doctor cards showing avatar, name, formatted title, department, areas of
 * expertise and liked count. A row is inflated, scaled and tagged with a holder only when no
 * recycled view is offered; otherwise the tagged holder is reused. A department or areas value
 * that is empty or reads "null" in any letter case is replaced with the home_011 text.
 */
package com.priralor.hospital.doctor.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.utils.CommonUtils;
import com.library.base.utils.SupportDisplay;
import com.library.glide.GlideUtils;
import com.library.view.CircularImage;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.StarDoctorInfo;

import java.util.ArrayList;

public class DoctorStarAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<StarDoctorInfo> mDoctorList;
    private Context mContext;

    /**
     * The list is kept by reference, so changes to it appear only after the caller calls
     * notifyDataSetChanged.
     */
    public DoctorStarAdapter(Context context, ArrayList<StarDoctorInfo> list) {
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
        // The position is used as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated, its children are found and scaled, and the holder is stored as
        // the view tag for later reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_star_doctor, null);
            holder.llBackground = view.findViewById(R.id.ll_item_star_doctor_background);
            holder.civAvatar = view.findViewById(R.id.iv_item_star_doctor_avatar);
            holder.tvName = view.findViewById(R.id.tv_item_star_doctor_name);
            holder.tvTitleName = view.findViewById(R.id.tv_item_star_doctor_title_name);
            holder.tvHospital = view.findViewById(R.id.tv_item_star_doctor_hospital);
            holder.tvGoodAt = view.findViewById(R.id.tv_item_star_doctor_good_at);
            holder.tvCount = view.findViewById(R.id.tv_item_star_doctor_angle_count);
            // Scaling is applied only to newly inflated rows, so a recycled row is not scaled a
            // second time.
            SupportDisplay.resetAllChildViewParam(holder.llBackground);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        StarDoctorInfo info = mDoctorList.get(i);
        String strImage = info.getmStrImage();
        GlideUtils.loadAvatarImage(mContext, strImage, holder.civAvatar);
        String strDoctorName = info.getmStrDoctorName();
        holder.tvName.setText(strDoctorName);
        String strTitleName = info.getmStrTitleName();
        // The title name is placed into the home_012 format instead of being shown on its own.
        String title = String.format(mContext.getString(R.string.home_012), strTitleName);
        holder.tvTitleName.setText(title);
        String strDepartmentName = info.getmStrDepartmentName();
        // Text such as "Null" or "NULL" counts as missing, just like an empty string.
        if (CommonUtils.isStrEmpty(strDepartmentName) || CommonUtils.isEqual(strDepartmentName.toLowerCase(), "null")) {
            strDepartmentName = mContext.getString(R.string.home_011);
        }
        holder.tvHospital.setText(strDepartmentName);
        String strAreas = info.getmStrAreas();
        // The same fallback applies to areas, and the result is then placed into the home_010
        // format.
        if (CommonUtils.isStrEmpty(strAreas)||CommonUtils.isEqual(strAreas.toLowerCase(), "null")) {
            strAreas = mContext.getString(R.string.home_011);
        }
        String strGoodAt = String.format(mContext.getString(R.string.home_010), strAreas);
        holder.tvGoodAt.setText(strGoodAt);
        String strLikedCount = info.getmStrLikedCount();
        // The liked count is shown as received, with no formatting.
        holder.tvCount.setText(strLikedCount);
        return view;
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setmDoctorList(ArrayList<StarDoctorInfo> doctorList) {
        mDoctorList = doctorList;
    }

    /**
     * Caches the child views of one row and is stored as that row's tag.
     */
    class ViewHolder {
        private LinearLayout llBackground;
        private CircularImage civAvatar;
        private TextView tvName;
        private TextView tvTitleName;
        private TextView tvHospital;
        private TextView tvGoodAt;
        private TextView tvCount;
    }

}
