/*
 * Renders each MedicineChineseInfo as a single text line that joins the medicine name, its count
 * and its DW unit. The list is kept as given, and setmMedicineList replaces it without notifying,
 * so callers must refresh the view themselves.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.utils.CommonUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.MedicineChineseInfo;

import java.util.ArrayList;

/**
 * 处方中的中药适配器
 */

public class MedicineChineseAdapter extends RecyclerView.Adapter<MedicineChineseAdapter.ViewHolder> {
    private ArrayList<MedicineChineseInfo> mMedicineList;

    public MedicineChineseAdapter(ArrayList<MedicineChineseInfo> list) {
        mMedicineList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chinese_medicine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MedicineChineseInfo medicineInfo = mMedicineList.get(position);

        String medicineName = medicineInfo.getmStrMedicineName();
        int number = medicineInfo.getmCount();
        String dw = medicineInfo.getmStrDW();
        // An empty DW value falls back to "g" as the unit.
        if (CommonUtils.isStrEmpty(dw)) {
            dw = "g";
        }

        // Four spaces separate the name from the amount, and the count and unit are joined with no
        // space; for example, a count of 10 with an empty DW gives the name followed by "    10g".
        holder.tvName.setText(medicineName + "    " + number + dw);

    }

    @Override
    public int getItemCount() {
        return mMedicineList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_chinese_medicine_name);
        }
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must trigger the
     * refresh.
     */
    public void setmMedicineList(ArrayList<MedicineChineseInfo> mMedicineList) {
        this.mMedicineList = mMedicineList;
    }
}
