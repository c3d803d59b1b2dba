/*
 * Runs the base application setup first, then initialises the NIM UI kit with this application.
 */
package com.priralor.hospital.doctor;

import com.library.base.BaseApplication;
import com.netease.nim.uikit.api.NimUIKit;

/**
 * 医生端Application：初始化云信UIKit
 */
public class DoctorApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        NimUIKit.init(this);
    }
}
