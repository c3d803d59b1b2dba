package com.priralor.hospital.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.library.base.utils.PermissionUtil;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl;
import com.library.base.utils.sharedpreferences.impls.IDataSPManager;
import com.library.refresh.XRecyclerview.XBaseAdapter;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.activity.login.LoginActivity;
import com.priralor.hospital.doctor.activity.login.SplashActivity;
import com.priralor.hospital.doctor.http.ApiUrl;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.AppServer;

/**
 * What the tests share: the server replacement, the app's stored state, waiting for replies and
 * opening the app from its launcher as a user does.
 */
public final class TestSupport {

    /**
     * Screens whose countdown threads must be stopped. closeAfterTest fills it and closeScreens
     * empties it.
     */
    private static final List<Activity> COUNTDOWNS = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts the server replacement (once per JVM) and clears what the app keeps between starts. */
    public static IDataSPManager freshInstall() {
        AppServer.startOnce();
        // a new process: helpers that keep the last screen's dialog or the last answers start anew
        clearStatic(PermissionUtil.class, "mListPermissions");
        clearStatic(ProgressUtils.class, "mProgressDialog");
        IDataSPManager sp = DataManagerSPImpl.getInstance(RuntimeEnvironment.getApplication());
        // Every flag the start checks is reset to false and every token to null. Each test then
        // starts as a first install, whatever the previous test left.
        sp.setAgreeLicense(false);
        sp.setIsPermissions(false);
        sp.setIsFirstOpen(false);
        sp.setStrToken(null);
        sp.setStrWYToken(null);
        sp.setStrWYUserId(null);
        return sp;
    }

    /**
     * Nulls a private static field by reflection. A renamed or missing field fails the test at
     * once instead of leaving old state behind.
     */
    private static void clearStatic(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The demo doctor the server replacement holds. */
    public static final String PHONE = "13800000000";
    /**
     * Must match the password that the server replacement holds for PHONE.
     */
    public static final String PASSWORD = "123456";

    /** Opens the app as a returning user without a token: the start leads to Login. */
    public static LoginActivity openLogin() {
        IDataSPManager sp = freshInstall();
        // Licence agreed, permissions given and first open done. The start then goes by the token
        // alone, and a null token leads to Login.
        sp.setAgreeLicense(true);
        sp.setIsPermissions(true);
        sp.setIsFirstOpen(true);
        return finishCountdown(open(SplashActivity.class), LoginActivity.class);
    }

    public static void signIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.tv_login_login);
    }

    /** Sends a code to the typed phone and waits for the countdown on the button. */
    public static String sendCode(android.app.Activity activity, int phoneId, int sendId, String phone) {
        // Registered first so that its countdown is stopped even if an assertion below fails.
        closeAfterTest(activity);
        type(activity, phoneId, phone);
        click(activity, sendId);
        // First waits for the server to record a code, then for the button text. The countdown
        // starts at 120.
        waitUntil("the code", () -> AppServer.lastCode(phone) != null);
        TextView send = activity.findViewById(sendId);
        String counting = String.format(activity.getString(R.string.register_015), "120");
        waitUntil("the countdown", () -> counting.equals(send.getText().toString()));
        assertFalse(send.isEnabled());
        assertEquals(activity.getString(R.string.register_017), ShadowToast.getTextOfLatestToast());
        return AppServer.lastCode(phone);
    }

    /** Signs in through Login as the given doctor and opens Home, as after a user's sign-in. */
    public static HomeActivity signedInHome(String phone, String password) {
        LoginActivity login = openLogin();
        signIn(login, phone, password);
        // Login finishing is the sign that sign-in succeeded and Home was started.
        waitUntil("home", login::isFinishing);
        return openNext(login, HomeActivity.class);
    }

    /** Registers a doctor straight at the server replacement, as another phone would. */
    public static void registerDoctor(String phone, String password) {
        // Goes over HTTP directly, so the new doctor exists without any screen being opened.
        post(ApiUrl.SEND_CODE_URL, "phone=" + phone);
        // Uses the code the server has just issued for that phone.
        post(ApiUrl.REGISTER_URL, "phone=" + phone + "&password=" + password + "&code=" + AppServer.lastCode(phone)
                + "&role_id=3&name=doctor&user_name=doctor&sex=0");
    }

    /** A form POST to the server replacement; fails unless it answers errCode 0. */
    public static JSONObject post(String url, String form) {
        AppServer.startOnce();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // no kept-alive connection: it may belong to a server that another sandbox has stopped
            connection.setRequestProperty("Connection", "close");
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // errCode is compared as text, so a numeric 0 and the string "0" both pass. The
                // whole reply is the failure message.
                assertEquals(reply.toString(), "0", reply.getString("errCode"));
                return reply;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: replies arrive from OkHttp's threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // 15 seconds in all, checked about every 10 ms. Each round first runs what the main looper
        // has pending, so posted replies are delivered before the condition is read.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Real sleep, because replies come from other threads that the looper clock does
                // not drive.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A screen whose SMS countdown runs on its own thread; closeScreens() closes it after the test. */
    public static void closeAfterTest(Activity screen) {
        COUNTDOWNS.add(screen);
    }

    /**
     * Closes the screens given to closeAfterTest, as when the user leaves them, so that their
     * countdowns stop and post nothing into the next test.
     */
    public static void closeScreens() {
        for (Activity screen : COUNTDOWNS) {
            // Destroying the screen stops its countdown. Otherwise a tick could post into the next
            // test's looper.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
        COUNTDOWNS.clear();
    }

    /** Lets the app's clock run on (timers, countdowns). */
    public static void advance(long millis) {
        // Moves the looper's clock, not wall time. Delayed messages due within that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T open(Class<T> activity) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(activity).setup().get();
    }

    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Opens the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        // Fails unless an intent was started and it names exactly the expected class. That intent
        // then opens the screen, so its extras reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, so callers see its effect at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void clickInDialog(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True while the shared loading dialog is up (a request is under way). */
    public static boolean latestDialogIsProgress() {
        Dialog dialog = latestDialog();
        // Recognised by the progress image inside it, because another dialog may be the latest
        // one.
        return dialog != null && dialog.isShowing() && dialog.findViewById(com.library.R.id.id_progress_img) != null;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Accepts the licence and grants every permission asked for, as a user does at first start. */
    public static SplashActivity startAcceptingAll() {
        SplashActivity splash = open(SplashActivity.class);
        // The licence is agreed first, because the permission request is expected only after that.
        clickInDialog(latestDialog(), com.library.R.id.tv_license_dialog_agree);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("no permission request", request);
        // Permissions are granted in the application, then the result is delivered by hand, as if
        // the user had tapped through the system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return splash;
    }

    /** Runs the splash countdown (3, 2, 1, a second apart) to its end and opens the screen it chose. */
    public static <T extends Activity> T finishCountdown(SplashActivity splash, Class<T> expected) {
        TextView timer = splash.findViewById(R.id.tv_star_ad_timer);
        List<String> shown = new ArrayList<>();
        waitUntil("the countdown", () -> {
            // Each round moves the clock 100 ms, so one second spans about ten rounds. Each text
            // is recorded once, when it first shows.
            advance(100);
            String text = timer.getText().toString();
            if (timer.isShown() && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text))) {
                shown.add(text);
            }
            return splash.isFinishing();
        });
        String format = splash.getString(R.string.start_001);
        // Only the last three texts are compared, so a longer countdown passes as long as it ends
        // 3, 2, 1.
        assertEquals(Arrays.asList(String.format(format, "3"), String.format(format, "2"), String.format(format, "1")),
                shown.subList(Math.max(0, shown.size() - 3), shown.size()));
        return openNext(splash, expected);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    public static void returnResult(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        // Hands over the finished screen's own result code and intent, as for a screen started for
        // a result.
        shadowOf(to).receiveResult(new Intent(to, finished.getClass()), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out on a tall screen so that all its rows are views. */
    public static <T extends ViewGroup> T layout(T list) {
        // Exactly 1080 by 8000 pixels, so every row fits and each is laid out as a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The data rows laid out (the list's own header and footer left out). */
    public static List<View> rows(RecyclerView list) {
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Rows bound by another adapter, such as the list's header and footer, are left out.
            if (list.getChildViewHolder(child).getBindingAdapter() instanceof XBaseAdapter) {
                rows.add(child);
            }
        }
        return rows;
    }
}
