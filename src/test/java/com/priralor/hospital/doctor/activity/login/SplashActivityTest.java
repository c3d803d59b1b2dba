package com.priralor.hospital.doctor.activity.login;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.library.R;
import com.library.base.utils.sharedpreferences.impls.IDataSPManager;
import com.priralor.hospital.doctor.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;

/** The start: licence, permissions, update check, countdown, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksLicenceAndPermissionsThenCountsDownToGuide() {
        IDataSPManager sp = freshInstall();
        SplashActivity splash = startAcceptingAll();
        assertTrue(sp.isAgreeLicense());
        assertTrue(sp.isPermissions());
        finishCountdown(splash, GuideActivity.class);
    }

    @Test
    public void decliningTheLicenceClosesTheApp() {
        IDataSPManager sp = freshInstall();
        SplashActivity splash = open(SplashActivity.class);
        Dialog licence = latestDialog();
        assertTrue(licence.isShowing());
        clickInDialog(licence, R.id.tv_license_dialog_exit);
        assertTrue(splash.isFinishing());
        assertFalse(sp.isAgreeLicense());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void laterStartsOpenLoginWithoutTokenAndHomeWithOne() {
        IDataSPManager sp = freshInstall();
        sp.setAgreeLicense(true);
        sp.setIsPermissions(true);
        sp.setIsFirstOpen(true);
        finishCountdown(open(SplashActivity.class), LoginActivity.class);

        sp.setStrToken("token-of-an-earlier-login");
        finishCountdown(open(SplashActivity.class), HomeActivity.class);
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogForcedWhenTheServerSaysSo() {
        IDataSPManager sp = freshInstall();
        sp.setAgreeLicense(true);
        sp.setIsPermissions(true);
        sp.setIsFirstOpen(true);
        try {
            AppServer.setVersion(2, true);
            open(SplashActivity.class);
            waitUntil("the forced update dialog", () -> latestDialog() != null
                    && latestDialog().findViewById(R.id.tv_update_dialog_update) != null);
            Dialog forced = latestDialog();
            assertEquals(View.GONE, forced.findViewById(R.id.tv_update_dialog_skip).getVisibility());

            AppServer.setVersion(2, false);
            SplashActivity splash = open(SplashActivity.class);
            waitUntil("the optional update dialog", () -> latestDialog() != forced);
            clickInDialog(latestDialog(), R.id.tv_update_dialog_skip);
            finishCountdown(splash, LoginActivity.class);
        } finally {
            AppServer.setVersion(1, false);
        }
    }
}
