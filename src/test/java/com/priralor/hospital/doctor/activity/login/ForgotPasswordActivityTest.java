/*
 * Walks the password reset from the login screen against the stub server: a code is requested, the
 * new password is saved, and sign-in is tried first with the old password and then with the new
 * one. The second test taps send twice in quick succession and compares live java.util.Timer
 * threads before and after, to check that only one countdown starts. The @After hook closes
 * screens left open so that their countdown threads do not outlive the test.
 */
package com.priralor.hospital.doctor.activity.login;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Resetting a forgotten password, from Login as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @After
    public void closeCountdownScreens() {
        closeScreens();
    }

    @Test
    public void newPasswordWithTheCodeSignsInAndTheOldOneNoLonger() {
        registerDoctor("13922220001", "old001");
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_forgot_password);
        ForgotPasswordActivity forgot = openNext(login, ForgotPasswordActivity.class);

        // sendCode fills the phone field, taps send and returns the code the server issued, which
        // is typed back in the next step.
        String code = sendCode(forgot, R.id.et_forgot_password_phone, R.id.tv_forgot_password_send_msg, "13922220001");
        type(forgot, R.id.et_forgot_password_msg, code);
        type(forgot, R.id.et_forgot_password_reset, "new001");
        click(forgot, R.id.tv_forgot_password_commit);
        waitUntil("reset", forgot::isFinishing);
        assertEquals(forgot.getString(R.string.forgot_password_008), ShadowToast.getTextOfLatestToast());

        // Toasts are cleared so the wait below sees only the refusal of the old password, not the
        // reset's toast.
        ShadowToast.reset();
        signIn(login, "13922220001", "old001");
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // Login still being open shows the old password was refused.
        assertFalse(login.isFinishing());

        signIn(login, "13922220001", "new001");
        waitUntil("home", login::isFinishing);
        openNext(login, HomeActivity.class);
    }

    @Test
    public void aSecondSendBeforeTheFirstReplyLeavesOneCountdownRunning() {
        registerDoctor("13922220002", "old002");
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_forgot_password);
        ForgotPasswordActivity forgot = openNext(login, ForgotPasswordActivity.class);
        closeAfterTest(forgot);
        // Timer threads already alive from earlier tests are recorded, so only threads started
        // here are counted.
        Set<Thread> before = countdowns();

        type(forgot, R.id.et_forgot_password_phone, "13922220002");
        ShadowToast.reset();
        click(forgot, R.id.tv_forgot_password_send_msg);
        click(forgot, R.id.tv_forgot_password_send_msg);
        // Each send's reply shows a toast, so two toasts mean both sends were answered before the
        // timers are counted.
        waitUntil("both codes sent", () -> ShadowToast.shownToastCount() == 2);
        waitUntil("one countdown", () -> {
            Set<Thread> started = countdowns();
            started.removeAll(before);
            // Exactly one new timer thread means the second send did not start a second countdown.
            return started.size() == 1;
        });
        assertTrue(ShadowToast.showedToast(forgot.getString(R.string.register_017)));
    }

    /** The live countdown timers' threads. */
    private static Set<Thread> countdowns() {
        Set<Thread> timers = new HashSet<>();
        // java.util.Timer names its threads "Timer-" plus a number, which this filter matches; any
        // other Timer in the process counts too.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                timers.add(thread);
            }
        }
        return timers;
    }
}
