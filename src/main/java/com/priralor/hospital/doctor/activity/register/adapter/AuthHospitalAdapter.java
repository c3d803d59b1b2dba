/*
 * Shows HospitalInfo entries as RecyclerView rows through XBaseAdapter, and each row shows only
 * the entry's name. The constructor's list goes to the base class and is also kept here as the
 * same reference, so binding reads the name at a position from the list the caller still holds.
 */
package com.priralor.hospital.doctor.activity.register.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;

import java.util.List;

public class AuthHospitalAdapter extends XBaseAdapter {
    /**
     * 数据源
     */
    private List<HospitalInfo> mHospitalList;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param dataList 数据列表
     */
    public AuthHospitalAdapter(Context context, List<HospitalInfo> dataList) {
        super(context, dataList);
        mHospitalList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = setLayout(R.layout.item_auth_hospital, parent);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning this class's ViewHolder for every view
        // type.
        ViewHolder viewHolder = (ViewHolder) holder;
        String hospitalName = mHospitalList.get(position).getmStrName();
        viewHolder.tvName.setText(hospitalName);
        super.onBindViewHolder(holder, position);
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_auth_hospital_name);
        }
    }
}
