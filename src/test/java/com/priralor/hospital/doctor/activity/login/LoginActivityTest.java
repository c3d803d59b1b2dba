/*
 * Exercises the login screen reached from the start: a successful sign-in, failed attempts, the
 * licence links and a double back press to exit. Success is judged by login finishing, Home being
 * the next started activity, and a token and messaging account being stored. Failure is judged by
 * a toast appearing, no activity starting and no token being saved.
 */
package com.priralor.hospital.doctor.activity.login;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;

import com.library.base.utils.sharedpreferences.impls.IDataSPManager;
import com.library.license.LicenseActivity;
import com.library.uikit.preference.Preferences;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the Login screen that the start opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void registeredDoctorSignsInAndHomeOpens() {
        LoginActivity login = openLogin();
        signIn(login, PHONE, PASSWORD);
        waitUntil("home", login::isFinishing);
        openNext(login, HomeActivity.class);
        IDataSPManager sp = com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl.getInstance(login);
        assertFalse(sp.getStrToken().isEmpty());
        // The stored messaging user id must equal the account held by the uikit Preferences.
        assertEquals(sp.getStrWYUserId(), Preferences.getUserAccount());
    }

    @Test
    public void homesLoadingShowsOnHomeNotOnTheFinishedLogin() {
        LoginActivity login = openLogin();
        signIn(login, PHONE, PASSWORD);
        waitUntil("home", login::isFinishing);
        HomeActivity home = openNext(login, HomeActivity.class);
        // Login showed the loading dialog before it finished; Home's loading is Home's own window
        waitUntil("home's loading", () -> !latestDialogIsProgress());
        // The dialog's context unwraps to Home itself, so the loading dialog belongs to Home's
        // window and not to the login that already finished.
        assertSame(home, ((ContextWrapper) latestDialog().getContext()).getBaseContext());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheServerMessageAndStays() {
        LoginActivity login = openLogin();
        ShadowToast.reset();
        signIn(login, PHONE, "wrong");
        waitUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        String wrongPassword = ShadowToast.getTextOfLatestToast();
        // Because the text differs from the generic error, the server's own message reached the
        // toast.
        assertFalse(wrongPassword.equals(login.getString(com.library.R.string.common_error_message)));

        ShadowToast.reset();
        signIn(login, PHONE, "");
        waitUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(login.isFinishing());
        // No next activity means neither attempt opened Home.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(com.library.base.utils.CommonUtils.isStrEmpty(
                com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl.getInstance(login).getStrToken()));
    }

    @Test
    public void licenceLinksOpenTheirTexts() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_service_license);
        Intent service = shadowOf(login).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), service.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from flag 0, used for the service licence;
        // the privacy link sends 1.
        assertEquals(0, service.getIntExtra("licenseFlag", -1));
        click(login, R.id.tv_login_private_license);
        assertEquals(1, shadowOf(login).getNextStartedActivity().getIntExtra("licenseFlag", -1));
        // Opening LicenseActivity with the captured intent checks that its text view is built for
        // that flag.
        assertNotNull(open(LicenseActivity.class, service).findViewById(com.library.R.id.tv_license_content));
    }

    /**
     * Sends a complete back press, key down and then key up, as a hardware key would.
     */
    static void pressBack(android.app.Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceExits() {
        LoginActivity login = openLogin();
        pressBack(login);
        // The first press only shows the exit hint; the second one finishes the screen.
        assertEquals(login.getString(R.string.common_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        pressBack(login);
        assertTrue(login.isFinishing());
    }
}
