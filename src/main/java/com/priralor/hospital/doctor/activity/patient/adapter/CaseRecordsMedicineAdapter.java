/*
 * Shows each MedicineInfo in a list as a row of five text views, copying its SCDW, name, number,
 * price and GG strings into the matching views. Row views are reused through a ViewHolder kept in
 * each view's tag, so the views are looked up once per inflated row. The list is read directly on
 * every call: it must not be null, and after setmMedicineList the caller must call
 * notifyDataSetChanged.
 */
package com.priralor.hospital.doctor.activity.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.info.MedicineInfo;

import java.util.List;

/**
 * 病例记录详情处方可是用适配器
 */

public class CaseRecordsMedicineAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MedicineInfo> mMedicineList;

    public CaseRecordsMedicineAdapter(Context context, List<MedicineInfo> list){
        mMedicineList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // There is no null guard here, so callers pass an empty list when there are no rows.
        return mMedicineList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMedicineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the item root's XML layout params are ignored and the
            // list supplies default ones.
            convertView = mInflater.inflate(R.layout.item_case_records_medicine, null);
            viewHolder.tvMedicineFactory = convertView.findViewById(R.id.tv_item_case_records_medicine_factory);
            viewHolder.tvMedicineName = convertView.findViewById(R.id.tv_item_case_records_medicine_name);
            viewHolder.tvMedicineNumber = convertView.findViewById(R.id.tv_item_case_records_medicine_number);
            viewHolder.tvMedicinePrice = convertView.findViewById(R.id.tv_item_case_records_medicine_price);
            viewHolder.tvMedicineGg = convertView.findViewById(R.id.tv_item_case_records_medicine_gg);
            // Storing the holder lets later calls skip findViewById on recycled rows.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All five fields are set on every call, so a recycled row never shows values left over
        // from another medicine.
        MedicineInfo medicineInfo = mMedicineList.get(position);

        String factory = medicineInfo.getmStrSCDW();
        viewHolder.tvMedicineFactory.setText(factory);

        String name = medicineInfo.getmStrMedicineName();
        viewHolder.tvMedicineName.setText(name);

        // Number and price are shown as the stored strings, with no formatting or unit added.
        String number = medicineInfo.getmStrNumber();
        viewHolder.tvMedicineNumber.setText(number);

        String price = medicineInfo.getmStrPrice();
        viewHolder.tvMedicinePrice.setText(price);

        String gg = medicineInfo.getmStrGG();
        viewHolder.tvMedicineGg.setText(gg);

        return convertView;
    }

    class ViewHolder{
        TextView tvMedicineFactory;
        TextView tvMedicineName;
        TextView tvMedicineNumber;
        TextView tvMedicinePrice;
        TextView tvMedicineGg;
    }

    /**
     * Replaces the list without notifying the view, so the caller must refresh it.
     */
    public void setmMedicineList(List<MedicineInfo> mMedicineList) {
        this.mMedicineList = mMedicineList;
    }
}
