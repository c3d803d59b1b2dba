/*
 * Shows the agreement dialog, which stays up until the user agrees or exits. Each call inflates a
 * fresh layout and dialog. The two text links open LicenseActivity with a flag that picks which
 * text to show, and the two buttons close the dialog and report the choice to the listener. The
 * shared instance holds no state.
 */
package com.library.license;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.library.R;
import com.library.base.utils.DialogUtils;

/**
 * 服务协议、隐私政策同意弹框：必须选择同意或退出，不能取消
 */
public class LicenseDialog {

    private static LicenseDialog mInstance;

    public static synchronized LicenseDialog getInstance() {
        if (mInstance == null) {
            mInstance = new LicenseDialog();
        }
        return mInstance;
    }

    public void licenseDialogShow(final Activity activity, final LicenseClickListener clickListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_license, null);
        final Dialog dialog = DialogUtils.createDialog(activity, view, Gravity.CENTER, false);
        // Together with the next line, this blocks both the back key and outside taps, so only the
        // two buttons can close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //服务协议
        view.findViewById(R.id.tv_license_dialog_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open beneath the opened page, so the user comes back to it
                // afterwards.
                startLicenseActivity(activity, 0);
            }
        });
        //隐私政策
        view.findViewById(R.id.tv_license_dialog_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLicenseActivity(activity, 1);
            }
        });
        //退出
        view.findViewById(R.id.tv_license_dialog_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already gone if the listener
                // finishes the activity.
                dialog.dismiss();
                clickListener.onExitClickListener();
            }
        });
        //同意
        view.findViewById(R.id.tv_license_dialog_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clickListener.onAgreeClickListener();
            }
        });

        dialog.show();
    }

    /**
     * @param licenseFlag 0：服务协议，1：隐私政策
     */
    private void startLicenseActivity(Activity activity, int licenseFlag) {
        Intent intent = new Intent(activity, LicenseActivity.class);
        intent.putExtra("licenseFlag", licenseFlag);
        activity.startActivity(intent);
    }

    /**
     * Both callbacks run from the button clicks, after the dialog is dismissed.
     */
    public interface LicenseClickListener {
        void onExitClickListener();  //退出
        void onAgreeClickListener(); //同意
    }
}
