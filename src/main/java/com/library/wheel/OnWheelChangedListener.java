package com.library.wheel;

/**
 * 滚轮当前条目改变监听
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    滚轮
     * @param oldValue 原来的条目
     * @param newValue 新的条目
     */
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
