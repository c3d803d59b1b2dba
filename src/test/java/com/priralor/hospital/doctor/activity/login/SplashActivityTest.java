/*
 * Covers the splash screen's paths: the licence dialog and permissions on first start, declining
 * the licence, where the countdown leads on later starts, and the update check. Flags stored in
 * IDataSPManager decide the path, so each test begins with freshInstall and sets only the flags it
 * needs. The update test changes the version of the shared stub server and restores it in a
 * finally block.
 */
package com.priralor.hospital.doctor.activity.login;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.library.R;
import com.library.base.utils.sharedpreferences.impls.IDataSPManager;
import com.priralor.hospital.doctor.activity.home.HomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.AppServer;

/** The start: licence, permissions, update check, countdown, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksLicenceAndPermissionsThenCountsDownToGuide() {
        IDataSPManager sp = freshInstall();
        SplashActivity splash = startAcceptingAll();
        // Accepting everything stores both the licence flag and the permissions flag.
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
        // No permission request means the app closed before asking for any permission.
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void laterStartsOpenLoginWithoutTokenAndHomeWithOne() {
        IDataSPManager sp = freshInstall();
        // With licence, permissions and first open already set, the start goes straight to the
        // countdown, and its target then depends only on whether a token is stored.
        sp.setAgreeLicense(true);
        sp.setIsPermissions(true);
        sp.setIsFirstOpen(true);
        finishCountdown(open(SplashActivity.class), LoginActivity.class);

        sp.setStrToken("token-of-an-earlier-login");
        finishCountdown(open(SplashActivity.class), HomeActivity.class);
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogForcedWhenTheServerSaysSoAndUpdateOpensTheInstaller() {
        IDataSPManager sp = freshInstall();
        sp.setAgreeLicense(true);
        sp.setIsPermissions(true);
        sp.setIsFirstOpen(true);
        try {
            // Version 2 with the forced flag makes the server's version newer than the app's and
            // the update mandatory.
            AppServer.setVersion(2, true);
            SplashActivity forcedSplash = open(SplashActivity.class);
            waitUntil("the forced update dialog", () -> latestDialog() != null
                    && latestDialog().findViewById(R.id.tv_update_dialog_update) != null);
            Dialog forced = latestDialog();
            // A forced update hides skip, so update is the only way out of the dialog.
            assertEquals(View.GONE, forced.findViewById(R.id.tv_update_dialog_skip).getVisibility());
            // 更新：下载服务器上的新版本并打开安装界面
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            clickInDialog(forced, R.id.tv_update_dialog_update);
            waitUntil("the installer", () -> shadowOf(forcedSplash).peekNextStartedActivity() != null);
            Intent installer = shadowOf(forcedSplash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The installer is opened with the package-archive MIME type on the downloaded file.
            assertTrue(installer.getData().getPath().endsWith("/update.apk"));
            assertTrue(new File(forcedSplash.getExternalFilesDir(null), "update.apk").length() > 0);
            // After handing off to the installer the splash finishes, so a forced update never
            // reaches login.
            assertTrue(forcedSplash.isFinishing());

            AppServer.setVersion(2, false);
            SplashActivity splash = open(SplashActivity.class);
            // Comparing against the earlier forced dialog makes the wait pick up the new splash's
            // dialog rather than the old one.
            waitUntil("the optional update dialog", () -> latestDialog() != forced
                    && latestDialog().findViewById(R.id.tv_update_dialog_skip) != null);
            clickInDialog(latestDialog(), R.id.tv_update_dialog_skip);
            finishCountdown(splash, LoginActivity.class);
        } finally {
            // Restoring version 1 keeps the shared stub server from showing update dialogs in
            // other tests, even when an assertion above fails.
            AppServer.setVersion(1, false);
        }
    }
}
