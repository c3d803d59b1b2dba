package com.priralor.hospital.doctor.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.utils.CommonUtils;
import com.library.glide.GlideUtils;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.library.view.CircularImage;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.info.PatientInfo;

import java.util.List;

/**
 * 患者列表：头像、姓名性别、用药，好友显示在线咨询，否则添加患者
 */
public class PatientAdapter extends XBaseAdapter {

    private List<PatientInfo> mPatientList;
    private Context mContext;

    public PatientAdapter(Context context, List<PatientInfo> list) {
        super(context, list);
        // 与基类共用同一个列表，调用者原地清空和追加
        mPatientList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(setLayout(R.layout.item_patient, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        PatientInfo info = mPatientList.get(position);
        GlideUtils.loadAvatarImage(mContext, info.getmStrAvatar(), vh.civAvatar);
        vh.tvName.setText(mContext.getString(R.string.patient_002, info.getmStrName(), info.getmStrSex()));
        String medicine = info.getmStrMedicine();
        vh.tvMedicine.setText(CommonUtils.isStrEmpty(medicine) ? mContext.getString(R.string.patient_032) : medicine);
        vh.tvFriend.setText(info.isFriend() ? R.string.patient_011 : R.string.patient_031);
        super.onBindViewHolder(holder, position);
    }

    class ViewHolder extends XBaseAdapter.BaseViewHolder {

        private CircularImage civAvatar;
        private TextView tvName;
        private TextView tvMedicine;
        private TextView tvFriend;

        public ViewHolder(View itemView) {
            super(itemView);
            civAvatar = itemView.findViewById(R.id.iv_item_patient_avatar);
            tvName = itemView.findViewById(R.id.tv_item_patient_name);
            tvMedicine = itemView.findViewById(R.id.tv_item_patient_medicine);
            tvFriend = itemView.findViewById(R.id.tv_item_patient_friend);
        }
    }
}
