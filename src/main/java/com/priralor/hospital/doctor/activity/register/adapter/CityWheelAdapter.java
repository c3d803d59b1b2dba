/*
 * Feeds city names from a list of CityInfo to a wheel picker, with one wheel item per list entry
 * in list order.
 */
package com.priralor.hospital.doctor.activity.register.adapter;

import android.content.Context;

import com.library.wheel.adapter.AbstractWheelTextAdapter;
import com.priralor.hospital.doctor.activity.register.info.CityInfo;

import java.util.List;

public class CityWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * Must not be null, because getItemsCount and getItemText call size on it without a check.
     */
    private List<CityInfo> itemList;

    public CityWheelAdapter(Context context, List<CityInfo> itemList) {
        super(context);
        this.itemList = itemList;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0 to size minus one gives null instead of an exception, so with three
        // cities, index 3 returns null.
        if (index >= 0 && index < itemList.size()) {
            CityInfo infoItem = itemList.get(index);
            return infoItem.getmStrCityName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return itemList.size();
    }
}
