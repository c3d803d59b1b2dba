/*
 * Backs an AdapterView with HospitalInfo rows, and each row shows the hospital name in an inflated
 * item layout. getCount replaces a null list with an empty one, so a null source shows no rows.
 * getView reuses recycled row views by storing their holder in the view tag, so the name TextView
 * is looked up only when a row is first inflated.
 */
package com.priralor.hospital.doctor.activity.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;

import java.util.ArrayList;

/**
 * 医院适配器
 */
public class HospitalAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Read by position in getItem and getView, and neither of them checks for null or for a
     * position out of range.
     */
    private ArrayList<HospitalInfo> mDataList;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param dataList 数据源
     */
    public HospitalAdapter(Context context, ArrayList<HospitalInfo> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list becomes an empty one here, giving a count of 0, and later calls then see the
        // empty list instead of null.
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder = null;

        if (convertView == null) {
            holder = new PhotoHolder();
            convertView = mInflater.inflate(R.layout.item_hospital, null);
            holder.tvTitle = convertView.findViewById(R.id.tv_item_hospital_name);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set when it was first inflated.
            holder = (PhotoHolder) convertView.getTag();
        }

        String hospitalName = mDataList.get(position).getmStrName();
        holder.tvTitle.setText(hospitalName);
        return convertView;
    }

    class PhotoHolder {
        TextView tvTitle;
    }
}
