/*
 * XBaseAdapter that shows MedicineInfo rows in item_add_medicine, with SCDW, name and GG text plus
 * a stock line built from recipe_030. The holder also looks up the tv_item_medicine_add view. The
 * base class's binding runs after the fields are filled.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.utils.CommonUtils;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.MedicineInfo;

import java.util.List;

public class MedicineAddAdapter extends XBaseAdapter {

    private Context mContext;
    private List<MedicineInfo> mMedicineList;

    public MedicineAddAdapter(Context context, List<MedicineInfo> list) {
        super(context, list);
        mMedicineList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(setLayout(R.layout.item_add_medicine, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        MedicineInfo medicineInfo = mMedicineList.get(position);
        String factory = medicineInfo.getmStrSCDW();
        viewHolder.tvMedicineFactory.setText(factory);

        String name = medicineInfo.getmStrMedicineName();
        viewHolder.tvMedicineName.setText(name);

        String gg = medicineInfo.getmStrGG();
        viewHolder.tvMedicineGg.setText(gg);

        String inventory = medicineInfo.getmStrInventory();
        // When CommonUtils.isStrEmpty reports the inventory empty, "0" is shown in its place; an
        // empty inventory therefore appears as recipe_030 formatted with "0".
        if (CommonUtils.isStrEmpty(inventory)) {
            inventory = "0";
        }
        // The inventory is passed as the single format argument without being parsed as a number,
        // so any non-numeric text appears as it is.
        viewHolder.tvMedicineInventory.setText(mContext.getString(R.string.recipe_030, inventory));

        super.onBindViewHolder(holder, position);
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvMedicineFactory;
        TextView tvMedicineName;
        TextView tvMedicineGg;
        TextView tvMedicineAdd;
        TextView tvMedicineInventory;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMedicineFactory = itemView.findViewById(R.id.tv_item_medicine_add_factory);
            tvMedicineName = itemView.findViewById(R.id.tv_item_medicine_add_name);
            tvMedicineGg = itemView.findViewById(R.id.tv_item_medicine_add_gg);
            tvMedicineAdd = itemView.findViewById(R.id.tv_item_medicine_add);
            tvMedicineInventory = itemView.findViewById(R.id.tv_item_medicine_add_inventory);
        }
    }
}
