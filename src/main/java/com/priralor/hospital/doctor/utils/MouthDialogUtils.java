/*
 * Shows a wheel picker over the string array mouth_list and reports the chosen entry through
 * OnMouthChooseListener. showMouthDialog rebuilds everything on each call: it loads the list,
 * inflates the view, wires both buttons to this object's onClick, attaches the wheel adapter with
 * index 2 selected, and shows the dialog through the shared DialogAddressUtils instance. The wheel
 * change listener keeps mCurrentMouth in step with the wheel, and confirm passes that value on
 * before closing. The listener must be set before confirm is tapped, or the choice is not
 * reported.
 */
package com.priralor.hospital.doctor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.base.utils.DialogAddressUtils;
import com.library.wheel.OnWheelChangedListener;
import com.library.wheel.WheelView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.register.adapter.MouthWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnClickListener so both buttons share onClick, which tells them apart by view id.
 */
public class MouthDialogUtils implements View.OnClickListener {
    private View mMouthDialogView;
    private WheelView mWvMouth;
    private TextView mTvCancel;
    private TextView mTvOk;
    private DialogAddressUtils mDialogUtils;
    private OnMouthChooseListener mMouthChooseListener;

    /**
     * Replaced on every initDialogView by the array loaded from resources; the wheel adapter and
     * the change listener both read it.
     */
    private List<String> mouthList = new ArrayList<>();

    /**
     * Written only by the wheel-change listener. setCurrentItem(2) on the fresh wheel notifies it,
     * so confirming without scrolling gives the third entry.
     */
    private String mCurrentMouth;

    private void initDialogView(Context context){
        // Arrays.asList gives a fixed-size list backed by the resource array.
        mouthList = Arrays.asList(context.getResources().getStringArray(R.array.mouth_list));

        mMouthDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_mouth, null);
        mTvCancel = mMouthDialogView.findViewById(R.id.tv_dialog_mouth_cancel);
        mTvCancel.setOnClickListener(this);

        mTvOk = mMouthDialogView.findViewById(R.id.tv_dialog_mouth_ok);
        mTvOk.setOnClickListener(this);

        mWvMouth = mMouthDialogView.findViewById(R.id.wv_dialog_mouth);
        // Each freshly inflated wheel gets its own new change listener.
        mWvMouth.addChangingListener(new OnMouthChangedListener());
    }

    private void updateMouth(Context context) {
        MouthWheelAdapter adapter = new MouthWheelAdapter(context, mouthList);
        adapter.setTextColor(R.color.color_333333);
        adapter.setTextSize(22);
        mWvMouth.setViewAdapter(adapter);
        mWvMouth.setVisibleItems(5);
        // Selects index 2, the third entry of mouth_list.
        mWvMouth.setCurrentItem(2);

        // Runs after the adapter and selection are set, so the dialog is built from the fully
        // prepared view.
        mDialogUtils.initDialog(context, mMouthDialogView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_mouth_cancel://取消
                mDialogUtils.dismissDialog();
                break;

            case R.id.tv_dialog_mouth_ok://确定
                if (mMouthChooseListener != null){
                    // Reports before closing; with no listener set the dialog just closes.
                    mMouthChooseListener.onMouthChosen(mCurrentMouth);
                }

                mDialogUtils.dismissDialog();
                break;
        }
    }

    /**
     * 月份改变监听
     */
    class OnMouthChangedListener implements OnWheelChangedListener {
        @Override
        public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
            // Only changes from this dialog's current wheel update the choice; newValue is used
            // directly as an index into mouthList.
            if (wheel == mWvMouth) {
                mCurrentMouth = mouthList.get(newValue);
            }
        }
    }

    /**
     * 监听接口
     */
    public interface OnMouthChooseListener{
        void onMouthChosen(String strMouth);
    }

    public void setMouthChooseListener(OnMouthChooseListener monthChooseListener) {
        this.mMouthChooseListener = monthChooseListener;
    }

    public void showMouthDialog(Context context){
        // onClick dismisses through this field, so it is set here before the buttons are wired.
        mDialogUtils = DialogAddressUtils.getInstance();

        initDialogView(context);
        updateMouth(context);

        mDialogUtils.showDialog(context);
    }
}
