/*
 * Feeds province names from a list of ProvinceInfo to a wheel picker, with one item per entry in
 * list order. The list can be swapped with setItemList, and the caller then calls
 * notifyDataInvalidatedEvent, which is declared public here, to refresh the wheel.
 */
package com.priralor.hospital.doctor.activity.register.adapter;

import android.content.Context;

import com.library.wheel.adapter.AbstractWheelTextAdapter;
import com.priralor.hospital.doctor.activity.register.info.ProvinceInfo;

import java.util.List;

/**
 * 省份类
 */
public class ProvinceWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * Must not be null, because size is read without a check.
     */
    private List<ProvinceInfo> itemList;

    public ProvinceWheelAdapter(Context context,List<ProvinceInfo> itemList) {
        super(context);
        this.itemList = itemList;
    }


    @Override
    public CharSequence getItemText(int index) {
        // Negative or too-large indexes give null, so with two provinces, index 2 returns null.
        if (index >= 0 && index < itemList.size()) {
            ProvinceInfo provinceInfo = itemList.get(index);
            return provinceInfo.getmStrProvinceName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return itemList.size();
    }


    /**
     * 设置省份列表
     *
     * @param itemList
     */
    public void setItemList(List<ProvinceInfo> itemList) {
        // Replaces the reference only and raises no event of its own.
        this.itemList = itemList;
    }

    /**
     * 通知数据改变事件
     */
    @Override
    public void notifyDataInvalidatedEvent() {
        // The override only defers to the superclass while being declared public here.
        super.notifyDataInvalidatedEvent();
    }

}
