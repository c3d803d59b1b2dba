/*
 * Drives doctor registration from the Login screen as a user would. Tests reach Register through
 * openRegister, enter fields with fill, tap commit, and then check the latest toast, whether
 * Register is finishing, and AppServer state. The successful path also picks a region, requests a
 * code, and then signs in on the still-open Login screen to reach Home.
 */
package com.priralor.hospital.doctor.activity.register;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.library.wheel.WheelView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** Registering a doctor, from Login as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    static RegisterActivity openRegister(LoginActivity login) {
        click(login, R.id.tv_login_register);
        RegisterActivity register = openNext(login, RegisterActivity.class);
        // Returns only once the latest dialog is no longer a progress dialog, so the next
        // latestDialog() call gets the region picker.
        waitUntil("the region list", () -> !latestDialogIsProgress());
        return register;
    }

    /**
     * The phone is typed elsewhere: through sendCode in the first two tests and once per case in
     * the third.
     */
    static void fill(RegisterActivity register, String code, String password, String again) {
        type(register, R.id.et_register_msg, code);
        type(register, R.id.et_register_set_password, password);
        type(register, R.id.et_register_password_again, again);
    }

    @After
    public void closeCountdownScreens() {
        closeScreens();
    }

    @Test
    public void registeringWithTheCodeReturnsToLoginWhichAcceptsTheNewAccount() {
        LoginActivity login = openLogin();
        RegisterActivity register = openRegister(login);

        click(register, R.id.rl_register_city_bg);
        WheelView province = latestDialog().findViewById(R.id.wv_dialog_address_province);
        assertNotNull(province);
        // Selects the province at index 1; the asserted region text below follows from the loaded
        // region data.
        province.setCurrentItem(1);
        clickInDialog(latestDialog(), R.id.tv_dialog_address_ok);
        assertEquals("云岭省  松溪市  城中区",
                text(register, R.id.tv_register_city));

        String code = sendCode(register, R.id.et_register_phone, R.id.tv_register_send_msg, "13911110001");
        type(register, R.id.et_register_nickname, "周医生");
        type(register, R.id.et_register_user_name, "zhou");
        fill(register, code, "pass01", "pass01");
        click(register, R.id.tv_register_commit);
        waitUntil("registered", register::isFinishing);
        assertEquals(register.getString(R.string.register_024), ShadowToast.getTextOfLatestToast());

        // Signs in on the Login instance kept from the start, with the phone and password just
        // registered.
        signIn(login, "13911110001", "pass01");
        waitUntil("home", login::isFinishing);
        openNext(login, HomeActivity.class);
    }

    @Test
    public void wrongCodeShowsTheServerMessage() {
        RegisterActivity register = openRegister(openLogin());
        String code = sendCode(register, R.id.et_register_phone, R.id.tv_register_send_msg, "13911110002");
        // Submits a code that differs from the sent one: a sent 000000 gives 111111, and any other
        // sent code gives 000000.
        fill(register, code.equals("000000") ? "111111" : "000000", "pass01", "pass01");
        // Cleared so that the wait below is met only by a toast from this submit.
        ShadowToast.reset();
        click(register, R.id.tv_register_commit);
        waitUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(register.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast().equals(register.getString(R.string.register_024)));
    }

    @Test
    public void emptyFieldsAndADifferentConfirmationAreRefusedBeforeSending() {
        RegisterActivity register = openRegister(openLogin());
        // cases[i] is the expected message for inputs[i], whose columns are phone, code, password
        // and confirmation: empty phone, empty code, empty password, then a against b.
        int[][] cases = {
                {R.string.register_018},
                {R.string.register_019},
                {R.string.register_021},
                {R.string.register_022}};
        String[][] inputs = {
                {"", "123456", "a", "a"},
                {"13911110003", "", "a", "a"},
                {"13911110003", "123456", "", ""},
                {"13911110003", "123456", "a", "b"}};
        for (int i = 0; i < cases.length; i++) {
            // Each pass rewrites all four fields, so no value from the previous case carries over.
            type(register, R.id.et_register_phone, inputs[i][0]);
            fill(register, inputs[i][1], inputs[i][2], inputs[i][3]);
            click(register, R.id.tv_register_commit);
            assertEquals(register.getString(cases[i][0]), ShadowToast.getTextOfLatestToast());
        }
        // A null lastCode for this phone shows that no code request for it reached AppServer.
        assertTrue(!register.isFinishing() && AppServer.lastCode("13911110003") == null);
    }
}
