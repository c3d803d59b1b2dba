/*
 * XBaseAdapter that lists DiseaseInfo titles using the medicine row layout item_medicine. Only the
 * name view is used: on every bind the title is written in color_333333, and the factory and GG
 * views are hidden. The base class's binding runs after these changes.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.DiseaseInfo;

import java.util.List;

public class DiseaseAdapter extends XBaseAdapter {

    private Context mContext;
    private List<DiseaseInfo> mDiseaseList;

    public DiseaseAdapter(Context context, List<DiseaseInfo> list) {
        super(context, list);
        mDiseaseList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares item_medicine with MedicineAdapter, so any change to that layout affects both
        // lists.
        return new ViewHolder(setLayout(R.layout.item_medicine, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        DiseaseInfo diseaseInfo = mDiseaseList.get(position);
        String name = diseaseInfo.getmStrTitle();
        viewHolder.tvName.setText(name);
        // The color is set on each bind and overrides whatever the shared layout defines for the
        // name view.
        viewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));

        // GONE removes the views' space as well, so the title is laid out on its own.
        viewHolder.tvFactory.setVisibility(View.GONE);
        viewHolder.tvMedicineGg.setVisibility(View.GONE);

        super.onBindViewHolder(holder, position);
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvFactory;
        TextView tvMedicineGg;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_medicine_name);
            tvFactory = itemView.findViewById(R.id.tv_item_medicine_factory);
            tvMedicineGg = itemView.findViewById(R.id.tv_item_medicine_gg);
        }
    }
}
