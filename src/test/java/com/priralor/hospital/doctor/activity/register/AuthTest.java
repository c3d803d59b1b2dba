/*
 * Walks a doctor through authentication under Robolectric: the details form with its
 * field-by-field refusals, the pickers for department, title and hospital, and two photo screens
 * fed from a registered gallery and the crop screen. After a submission the tests read the
 * application back from the stub server and hand Home its new intent so the personal tab shows the
 * held status. Two tests plant an application directly on the server and have it approved. They
 * then check that the other-authentication form reopens filled in, and one also redoes the
 * hospital search, paging and department choice. Screens that return a result are wired back by
 * hand through pick and receiveResult.
 */
package com.priralor.hospital.doctor.activity.register;

import static com.priralor.hospital.doctor.TestSupport.*;
import static com.priralor.hospital.doctor.activity.personal.PersonalTabTest.crop;
import static com.priralor.hospital.doctor.activity.personal.PersonalTabTest.image;
import static com.priralor.hospital.doctor.activity.personal.PersonalTabTest.near;
import static com.priralor.hospital.doctor.activity.personal.PersonalTabTest.newDoctorsTab;
import static com.priralor.hospital.doctor.activity.personal.PersonalTabTest.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.activity.personal.PersonalTabTest;
import com.priralor.hospital.doctor.http.ApiUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.AppServer;

/** Doctor authentication, from the personal tab of Home as a user goes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the storage setup of PersonalTabTest,
        // whose photo helpers this class borrows.
        PersonalTabTest.sameStorage();
    }

    static void refused(Activity activity, int button, int message) {
        // Expects the tap to be rejected with the given string resource as the latest toast.
        click(activity, button);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** The rows of a list screen (hospitals or departments) as the user sees them. */
    static List<TextView> rows(Activity activity) {
        // Measured and laid out in a fixed 1080 by 1920 frame so the RecyclerView binds the rows
        // that fit; rows past that frame are not returned.
        RecyclerView list = activity.findViewById(R.id.xrv_auth_hospital_content);
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without the name view are skipped, so only hospital or department items
            // count as rows.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_item_auth_hospital_name);
            if (name != null) {
                rows.add(name);
            }
        }
        return rows;
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (TextView row : rows(activity)) {
            names.add(row.getText().toString());
        }
        return names;
    }

    /**
     * Sends the application's fields straight to the server, which an admin approves; then opens
     * "other authentication" from the refreshed Me tab and waits for the last application.
     */
    private static AuthMsgActivity otherAuthentication(HomeActivity home, String phone, String application) {
        // The application string is appended to the token as it is, so it must begin with an
        // ampersand and carry form-encoded fields.
        post(ApiUrl.AUTH_URL, "token=" + DataManagerSPImpl.getInstance(home).getStrToken() + application);
        // Approval is made on the server side, not through the app.
        AppServer.approveAuth(phone);
        // Leaving and re-entering the personal tab makes it show the profile again; the wait then
        // holds until the status reads the approved text.
        click(home, R.id.tv_home_tab_home);
        click(home, R.id.tv_home_tab_personal);
        waitUntil("the status", () -> home.getString(R.string.personal_017).equals(text(home, R.id.tv_personal_auth_status)));

        click(home, R.id.rl_personal_auth_other);
        AuthMsgActivity msg = openNext(home, AuthMsgActivity.class);
        // The form fills itself from the last application, which arrives after the screen opens.
        waitUntil("the last application", () -> !latestDialogIsProgress());
        return msg;
    }

    /** Scrolls the hospital or department list to its end and waits for the next page. */
    private static void nextPage(Activity list) {
        ((RecyclerView) list.findViewById(R.id.xrv_auth_hospital_content)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The idle-scroll callback is called directly in place of a real scroll; the wait ends
        // once the progress dialog of the request it starts is gone.
        waitUntil("the next page", () -> !latestDialogIsProgress());
    }

    /** A search (refresh) of the list that fails for want of a network, then the next page. */
    private static void failedRefreshThenNextPage(Activity list) {
        // While offline the search request fails; going online again before paging checks that a
        // failed refresh leaves the list able to load more.
        AppServer.setOffline(true);
        ((EditText) list.findViewById(R.id.et_auth_hospital_search_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the failed refresh", () -> !latestDialogIsProgress());
        AppServer.setOffline(false);
        nextPage(list);
    }

    /** Taps the named row of the list screen and hands its result back to the screen that opened it. */
    static void pick(Activity from, Activity list, String name) {
        // Every row with a matching name is clicked; the click goes to the row's parent, the item
        // view, rather than the text.
        for (TextView row : rows(list)) {
            if (row.getText().toString().equals(name)) {
                ((View) row.getParent()).performClick();
            }
        }
        // The list screen finishes on a pick, so a name that is not shown fails here.
        assertTrue(list.isFinishing());
        // The list's own intent serves as the request intent, and its result code and data are
        // delivered to the opener.
        shadowOf(from).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    static <T extends Activity> T openList(Activity from, int row, Class<T> screen) {
        click(from, row);
        T list = openNext(from, screen);
        // Waits both for the request to end and for at least one row, since a list with no rows
        // may not be bound yet.
        waitUntil("the list", () -> !latestDialogIsProgress() && !rows(list).isEmpty());
        return list;
    }

    /** A picture in the gallery: a JPEG of one colour in external storage. */
    static File picture(String name, int rgb) throws IOException {
        // The file lives under DCIM in external storage; its parent folders are created first
        // since they may not exist.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        writePhoto(new FileOutputStream(file), rgb);
        return file;
    }

    /** Adds a picture from the album through the photo sheet: the gallery answers with its file, then the crop screen. */
    static void addFromAlbum(Activity activity, int addButton, File picture) throws IOException {
        // a user takes a while between photos (the photo's file name holds the time)
        advance(1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.PickActivity");
        packages.addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // The checked exception cannot arise for this literal type but must be caught; it is
            // rethrown as an assertion failure.
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addIntentFilterForActivity(gallery, filter);

        click(activity, addButton);
        clickInDialog(latestDialog(), com.library.R.id.tv_photo_from_album);
        // The album choice starts a pick for a result; that intent is taken from the queue and
        // answered with the picture's file URI as RESULT_OK, as a gallery would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop screen that follows is then completed.
        crop(activity);
    }

    static JSONObject authOnServer(Activity activity) {
        // Reads the application as the server stores it, with the token the app saved.
        return post(ApiUrl.AUTH_MESSAGE_URL, "token=" + DataManagerSPImpl.getInstance(activity).getStrToken())
                .getJSONObject("data");
    }

    static void assertStoredColours(String jsonUrls, int... colours) {
        // The stored field is a JSON array of image URLs in upload order, and its size must match
        // the colours given.
        JSONArray urls = JSONArray.parseArray(jsonUrls);
        assertEquals(colours.length, urls.size());
        for (int i = 0; i < colours.length; i++) {
            // Each stored image is sampled at pixel (60, 60); the mask drops alpha, so 0xFFD02020
            // becomes 0xD02020, and near is used rather than equality since the picture went
            // through JPEG.
            assertTrue(near(image(urls.getString(i)).getRGB(60, 60) & 0xFFFFFF, colours[i]));
        }
    }

    /** Home opened again after a submission reaches the running Home (singleTask), which shows the personal tab anew. */
    static void backHome(Activity from, HomeActivity home) {
        // Submission starts Home rather than only finishing, so the next started intent must name
        // HomeActivity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The intent is handed to the running Home through onNewIntent, as a singleTask launch
        // would do.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, next);
        waitUntil("the profile", () -> !latestDialogIsProgress());
    }

    @Test
    public void authenticationGoesThroughCardAndPhotosAndTheTabShowsTheStatusHeld() throws IOException {
        // A newly registered doctor with no application yet.
        HomeActivity home = newDoctorsTab("13700000011");
        click(home, R.id.rl_personal_auth);
        AuthMsgActivity msg = openNext(home, AuthMsgActivity.class);
        // Each refusal names the first field still empty, so filling the fields one at a time
        // walks through the messages in turn.
        refused(msg, R.id.tv_register_msg_commit, R.string.register_msg_022);
        type(msg, R.id.et_register_msg_name, "孙立");
        refused(msg, R.id.tv_register_msg_commit, R.string.register_msg_023);
        type(msg, R.id.et_register_msg_card, "110101198001010022");
        refused(msg, R.id.tv_register_msg_commit, R.string.register_msg_027);
        type(msg, R.id.et_register_msg_major, "临床医学");
        refused(msg, R.id.tv_register_msg_commit, R.string.register_msg_041);
        type(msg, R.id.et_register_msg_introduce, "从事儿科十年。");
        type(msg, R.id.et_register_msg_hospital, "松溪市人民医院");
        type(msg, R.id.et_register_msg_good_at, "小儿肺炎");

        // no hospital is picked in the first authentication: the departments are all of them
        AuthOfficesActivity offices = openList(msg, R.id.ll_register_msg_offices_bg, AuthOfficesActivity.class);
        assertEquals(Arrays.asList("内科", "外科", "儿科", "中医科", "妇产科"), names(offices));
        pick(msg, offices, "儿科");
        assertEquals("儿科", text(msg, R.id.tv_register_msg_offices));

        click(msg, R.id.ll_register_msg_doctor_title_bg);
        // The titles come from the server into a dialog; the wait needs its list to exist and the
        // request to have ended.
        waitUntil("the titles", () -> !latestDialogIsProgress() && latestDialog().findViewById(R.id.lv_dialog_hospital_content) != null);
        ListView titles = latestDialog().findViewById(R.id.lv_dialog_hospital_content);
        // Position 2 is the third title, which the form then shows as 主治医师.
        titles.performItemClick(titles.getAdapter().getView(2, null, titles), 2, 2);
        assertEquals("主治医师", text(msg, R.id.tv_register_msg_doctor_title));

        click(msg, R.id.tv_register_msg_commit);
        AuthCardActivity card = openNext(msg, AuthCardActivity.class);
        // With no photo the card screen refuses, with one it asks for the second side, and two are
        // accepted.
        refused(card, R.id.tv_register_card_commit, R.string.register_msg_029);
        addFromAlbum(card, R.id.iv_register_card_add_photo, picture("front.jpg", 0xD02020));
        refused(card, R.id.tv_register_card_commit, R.string.register_msg_039);
        addFromAlbum(card, R.id.iv_register_card_add_photo, picture("back.jpg", 0x20D020));
        click(card, R.id.tv_register_card_commit);

        AuthOtherActivity other = openNext(card, AuthOtherActivity.class);
        // The other-pictures screen needs three: none and two are both refused.
        refused(other, R.id.tv_register_other_commit, R.string.register_msg_030);
        addFromAlbum(other, R.id.iv_register_other_add_photo, picture("licence.jpg", 0x2020D0));
        addFromAlbum(other, R.id.iv_register_other_add_photo, picture("title.jpg", 0xD0D020));
        refused(other, R.id.tv_register_other_commit, R.string.register_msg_040);
        addFromAlbum(other, R.id.iv_register_other_add_photo, picture("work.jpg", 0x20D0D0));
        click(other, R.id.tv_register_other_commit);
        // The success toast is the sign that the submit request has finished.
        waitUntil("submitted", () -> other.getString(R.string.register_msg_021).equals(ShadowToast.getTextOfLatestToast()));

        JSONObject auth = authOnServer(home);
        // The text fields are joined with slashes so one comparison shows every mismatch at once.
        assertEquals("孙立/110101198001010022/主治医师/临床医学/从事儿科十年。/小儿肺炎", auth.getString("name") + "/"
                + auth.getString("idcard") + "/" + auth.getString("title_name") + "/" + auth.getString("professional")
                + "/" + auth.getString("introduce") + "/" + auth.getString("field"));
        // Card pictures keep the front-then-back order, and the three other pictures keep the
        // order they were added.
        assertStoredColours(auth.getString("id_card_image"), 0xD02020, 0x20D020);
        assertStoredColours(auth.getString("title_image"), 0x2020D0, 0xD0D020, 0x20D0D0);

        backHome(other, home);
        // Status 1 is the held state; while it holds, the tab shows its text and hides the
        // other-authentication row.
        assertEquals("1", PersonalTabTest.profile(home).getString("auth_status"));
        assertEquals(home.getString(R.string.personal_016), text(home, R.id.tv_personal_auth_status));
        assertEquals(View.GONE, home.findViewById(R.id.rl_personal_auth_other).getVisibility());
    }

    @Test
    public void anApplicationWithoutPicturesIsShownAgainInTheOtherAuthentication() {
        String phone = "13700000013";
        HomeActivity home = newDoctorsTab(phone);
        // sent before with one of the server's hospitals, which needs no pictures
        AuthMsgActivity msg = otherAuthentication(home, phone, "&name=吴静&idcard=110101198202020044"
                + "&hospital_id=1&department_id=1&title_id=3&professional=儿科学&introduce=儿科医生&field=小儿感冒&auth_type=1");
        // The form is filled from the last application, with title_id 3 shown by its name.
        assertEquals("吴静/110101198202020044/主治医师/小儿感冒", text(msg, R.id.et_register_msg_name) + "/"
                + text(msg, R.id.et_register_msg_card) + "/" + text(msg, R.id.tv_register_msg_doctor_title) + "/"
                + text(msg, R.id.et_register_msg_good_at));
    }

    @Test
    public void otherAuthenticationPicksAHospitalBySearchAndPageAndItsDepartment() {
        String phone = "13700000012";
        HomeActivity home = newDoctorsTab(phone);
        // an application sent before
        AuthMsgActivity msg = otherAuthentication(home, phone, "&name=周平&idcard=110101198101010033"
                + "&original_hospital_name=青山市人民医院&department_id=1&title_id=2&professional=内科学&introduce=内科医生"
                + "&field=胃病&id_card_image=AAAA,AAAA&title_image=AAAA,AAAA,AAAA&auth_type=0");
        // Prefilled from the application; it names no listed hospital, so the department and the
        // submit below are refused until one is picked.
        assertEquals("周平/110101198101010033/副主任医师/胃病", text(msg, R.id.et_register_msg_name) + "/"
                + text(msg, R.id.et_register_msg_card) + "/" + text(msg, R.id.tv_register_msg_doctor_title) + "/"
                + text(msg, R.id.et_register_msg_good_at));
        refused(msg, R.id.ll_register_msg_offices_bg, R.string.register_msg_031);
        refused(msg, R.id.tv_register_msg_commit, R.string.register_msg_024);

        AuthHospitalActivity hospitals = openList(msg, R.id.ll_register_msg_hospital_bg, AuthHospitalActivity.class);
        List<String> all = Arrays.asList("青山市第一人民医院", "白河市中医院", "松溪市妇幼保健院");
        // The first page holds all three hospitals.
        assertEquals(all, names(hospitals));
        // scrolled to the end: the next page is empty and the list stays as it was
        nextPage(hospitals);
        assertEquals(all, names(hospitals));
        // A failed search followed by a page load also leaves the three rows.
        failedRefreshThenNextPage(hospitals);
        assertEquals(all, names(hospitals));
        EditText search = hospitals.findViewById(R.id.et_auth_hospital_search_content);
        search.setText("中医");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search replaces the list with the one match; waiting on the row count avoids reading
        // the old rows.
        waitUntil("the search", () -> !latestDialogIsProgress() && names(hospitals).size() == 1);
        assertEquals(Arrays.asList("白河市中医院"), names(hospitals));
        pick(msg, hospitals, "白河市中医院");
        assertEquals("白河市中医院", text(msg, R.id.et_register_msg_hospital));

        AuthOfficesActivity offices = openList(msg, R.id.ll_register_msg_offices_bg, AuthOfficesActivity.class);
        // The departments now follow the picked hospital, so only two are listed.
        assertEquals(Arrays.asList("内科", "中医科"), names(offices));
        failedRefreshThenNextPage(offices);
        assertEquals(Arrays.asList("内科", "中医科"), names(offices));
        pick(msg, offices, "中医科");
        click(msg, R.id.tv_register_msg_commit);
        // The success toast marks that the submit request has finished.
        waitUntil("submitted", () -> msg.getString(R.string.register_msg_021).equals(ShadowToast.getTextOfLatestToast()));

        backHome(msg, home);
        // As in the first test, the reloaded profile holds status 1 and the tab shows its text.
        assertEquals("1", PersonalTabTest.profile(home).getString("auth_status"));
        assertEquals(home.getString(R.string.personal_016), text(home, R.id.tv_personal_auth_status));
    }
}
