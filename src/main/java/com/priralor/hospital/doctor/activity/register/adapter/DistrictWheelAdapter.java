/*
 * Feeds district names from a list of DistrictInfo to a wheel picker, with one item per entry in
 * list order. The list is fixed at construction, since no setter exists.
 */
package com.priralor.hospital.doctor.activity.register.adapter;

import android.content.Context;

import com.library.wheel.adapter.AbstractWheelTextAdapter;
import com.priralor.hospital.doctor.activity.register.info.DistrictInfo;

import java.util.List;

/**
 * 区县类
 */
public class DistrictWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * Must be non-null, since size is called on it without a check.
     */
    private List<DistrictInfo> itemList;

    public DistrictWheelAdapter(Context context, List<DistrictInfo> itemList) {
        super(context);
        this.itemList = itemList;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes, including negative ones, return null rather than throwing.
        if (index >= 0 && index < itemList.size()) {
            DistrictInfo infoItem = itemList.get(index);
            return infoItem.getmStrDistrictName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return itemList.size();
    }
}
