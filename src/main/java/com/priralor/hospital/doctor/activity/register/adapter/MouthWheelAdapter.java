/*
 * Feeds a list of strings to a wheel picker, wrapping each string in a format pattern read once
 * from the string resource case_007. setItemList swaps in a new list, and
 * notifyDataInvalidatedEvent is the public hook a caller uses afterwards to refresh the wheel.
 */
package com.priralor.hospital.doctor.activity.register.adapter;

import android.content.Context;

import com.library.wheel.adapter.AbstractWheelTextAdapter;
import com.priralor.hospital.doctor.R;

import java.util.List;

public class MouthWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * Format pattern, and each item is passed to String.format as its single argument.
     */
    private String mMouth;
    private List<String> itemList;

    public MouthWheelAdapter(Context context, List<String> itemList) {
        super(context);
        mMouth = context.getString(R.string.case_007);
        this.itemList = itemList;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < itemList.size()) {
            String infoItem = itemList.get(index);
            // String.format ignores extra arguments, so a pattern without a placeholder shows the
            // same text for every item.
            return String.format(mMouth, infoItem);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return itemList.size();
    }


    /**
     * 设置时间范围值
     *
     * @param itemList
     */
    public void setItemList(List<String> itemList) {
        // Only replaces the reference and raises no event, so call notifyDataInvalidatedEvent
        // afterwards.
        this.itemList = itemList;
    }


    /**
     * 通知数据改变事件
     */
    @Override
    public void notifyDataInvalidatedEvent() {
        // The override only defers to the superclass while being declared public, so code that
        // holds this adapter can trigger the refresh after setItemList.
        super.notifyDataInvalidatedEvent();
    }


}
