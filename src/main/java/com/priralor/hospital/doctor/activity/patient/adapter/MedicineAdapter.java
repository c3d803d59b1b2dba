/*
 * XBaseAdapter that shows MedicineInfo rows in item_medicine, copying each item's SCDW, name and
 * GG strings into the factory, name and GG views. The same list reference is given to the base
 * class, whose binding runs after the fields are set. DiseaseAdapter hides two of these views in
 * the same layout, but this adapter never changes visibility and relies on the layout's defaults.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.MedicineInfo;

import java.util.List;

public class MedicineAdapter extends XBaseAdapter {

    private Context mContext;
    private List<MedicineInfo> mMedicineList;

    public MedicineAdapter(Context context, List<MedicineInfo> list) {
        super(context, list);
        mMedicineList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(setLayout(R.layout.item_medicine, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        MedicineInfo medicineInfo = mMedicineList.get(position);
        String factory = medicineInfo.getmStrSCDW();
        // A null string from MedicineInfo is shown as empty text.
        viewHolder.tvMedicineFactory.setText(factory);

        String name = medicineInfo.getmStrMedicineName();
        viewHolder.tvMedicineName.setText(name);

        String gg = medicineInfo.getmStrGG();
        viewHolder.tvMedicineGg.setText(gg);

        super.onBindViewHolder(holder, position);
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvMedicineFactory;
        TextView tvMedicineName;
        TextView tvMedicineGg;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMedicineFactory = itemView.findViewById(R.id.tv_item_medicine_factory);
            tvMedicineName = itemView.findViewById(R.id.tv_item_medicine_name);
            tvMedicineGg = itemView.findViewById(R.id.tv_item_medicine_gg);
        }
    }
}
