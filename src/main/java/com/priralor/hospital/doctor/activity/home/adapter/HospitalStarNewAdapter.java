package com.priralor.hospital.doctor.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.utils.SupportDisplay;
import com.library.glide.GlideUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;

import java.util.ArrayList;

/**
 * 首页明星医院列表，使用item_star_hospital_new布局
 */
public class HospitalStarNewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<HospitalInfo> mHospitalList;
    private Context mContext;

    public HospitalStarNewAdapter(Context context, ArrayList<HospitalInfo> list) {
        mHospitalList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // 应答没有data时列表为null
        return mHospitalList == null ? 0 : mHospitalList.size();
    }

    @Override
    public Object getItem(int i) {
        return mHospitalList.get(i);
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
            view = mInflater.inflate(R.layout.item_star_hospital_new, null);
            holder.rlBackground = view.findViewById(R.id.rl_item_star_hospital_background);
            holder.ivLogo = view.findViewById(R.id.iv_item_star_hospital_logo);
            holder.tvName = view.findViewById(R.id.tv_item_star_hospital_name);
            holder.tvAddress = view.findViewById(R.id.tv_item_star_hospital_address);
            holder.tvPhone = view.findViewById(R.id.tv_item_star_hospital_phone);
            holder.tvDescribe = view.findViewById(R.id.tv_item_star_hospital_describe);
            holder.tvPoint = view.findViewById(R.id.tv_item_star_hospital_point);
            SupportDisplay.resetAllChildViewParam(holder.rlBackground);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HospitalInfo info = mHospitalList.get(i);
        GlideUtils.loadImage(mContext, info.getmStrImageLogo(), 0, holder.ivLogo);
        holder.tvName.setText(info.getmStrName());
        holder.tvAddress.setText(info.getmStrAddress());
        holder.tvPhone.setText(info.getmStrPhone());
        holder.tvDescribe.setText(info.getmStrDescribe());
        holder.tvPoint.setText(info.getmStrPoint());
        return view;
    }

    /**
     * 只替换列表，调用者需再调用notifyDataSetChanged
     */
    public void setmHospitalList(ArrayList<HospitalInfo> hospitalList) {
        mHospitalList = hospitalList;
    }

    class ViewHolder {
        private RelativeLayout rlBackground;
        private ImageView ivLogo;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvPhone;
        private TextView tvDescribe;
        private TextView tvPoint;
    }
}
