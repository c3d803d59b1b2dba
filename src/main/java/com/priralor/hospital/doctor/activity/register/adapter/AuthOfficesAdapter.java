/*
 * Shows HospitalInfo entries as RecyclerView rows through XBaseAdapter, reusing the hospital row
 * layout and showing each entry's name. It works like the hospital adapter, except that each new
 * row's background container is passed to SupportDisplay.resetAllChildViewParam once, when the
 * holder is built. The constructor's list is kept as the same reference given to the base class,
 * so binding reads from the caller's list.
 */
package com.priralor.hospital.doctor.activity.register.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.utils.SupportDisplay;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;

import java.util.List;

public class AuthOfficesAdapter extends XBaseAdapter {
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
    public AuthOfficesAdapter(Context context, List<HospitalInfo> dataList) {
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
        String officesName = mHospitalList.get(position).getmStrName();
        viewHolder.tvName.setText(officesName);
        super.onBindViewHolder(holder, position);
    }

    class ViewHolder extends BaseViewHolder {
        LinearLayout llBackground;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            llBackground = itemView.findViewById(R.id.ll_item_auth_hospital_background);
            tvName = itemView.findViewById(R.id.tv_item_auth_hospital_name);
            // Runs once per created row, not on each bind, so this work is not repeated when a row
            // is recycled and rebound.
            SupportDisplay.resetAllChildViewParam(llBackground);
        }
    }
}
