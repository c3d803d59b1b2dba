/*
 * Tests the personal tab of Home and each screen it opens, under Robolectric, and compares what
 * the screens show with what the server returns through post and ApiUrl. Shared helpers sign in
 * and open the tab, or register a new doctor for each test that changes data. Outside apps are
 * played by the test itself: the camera, crop screen and gallery are answered through the intents
 * the app starts, and two small content providers act as document sources. Pictures are compared
 * by the colour at their centre within a tolerance, and QR codes are decoded with ZXing. setUp
 * points every test at one external storage, and the After hook calls closeScreens.
 */
package com.priralor.hospital.doctor.activity.personal;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.library.base.utils.CommonUtils;
import com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.activity.login.LoginActivity;
import com.priralor.hospital.doctor.http.ApiUrl;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The personal tab of Home and the screens it opens, as a signed-in doctor uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalTabTest {

    /** Signs in and opens the personal tab; waits until it shows the doctor's name. */
    public static HomeActivity personalTab(String phone, String password) {
        HomeActivity home = signedInHome(phone, password);
        click(home, R.id.tv_home_tab_personal);
        // A non-empty name with no progress dialog means the profile reply has been applied.
        // isShown then confirms that the personal tab, and not another tab, is the one visible.
        waitUntil("the profile", () -> text(home, R.id.tv_fragment_personal_name).length() > 0 && !latestDialogIsProgress());
        assertTrue(home.findViewById(R.id.tv_fragment_personal_name).isShown());
        return home;
    }

    /** A doctor of the test's own, so that changes leave the demo doctor as it is. */
    public static HomeActivity newDoctorsTab(String phone) {
        // Each caller passes a phone no other test uses, and every new doctor gets the password
        // pass01, which the password, phone and removal tests later sign in with.
        freshInstall();
        registerDoctor(phone, "pass01");
        return personalTab(phone, "pass01");
    }

    /**
     * Asks the server for the profile of the doctor whose token the app stored, so assertions
     * check what was saved rather than what a screen displays.
     */
    public static JSONObject profile(Activity activity) {
        return post(ApiUrl.USER_INFO_URL, "token=" + DataManagerSPImpl.getInstance(activity).getStrToken())
                .getJSONObject("data");
    }

    /** Waits until the view shows (through Glide) a bitmap of about the given colour in its middle. */
    static void assertShows(ImageView view, int rgb) {
        // Glide loads asynchronously, so the check repeats: any drawable that is not a
        // BitmapDrawable returns false and the wait goes on.
        waitUntil("the image", () -> {
            if (!(view.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Masking with 0xFFFFFF drops alpha, so only red, green and blue reach near.
            return near(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF, rgb);
        });
    }

    /**
     * Downloads and decodes the picture at url. An IOException is rethrown as an AssertionError,
     * so callers need no throws clause.
     */
    public static BufferedImage image(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A photo of one colour, as a JPEG file. */
    public static void writePhoto(OutputStream out, int rgb) throws IOException {
        // A plain 120×120 square of one colour keeps that colour at its centre after any crop or
        // scaling, which is what assertShows samples.
        BufferedImage photo = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = photo.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 120, 120);
        ImageIO.write(photo, "jpg", out);
        // Closes the stream itself, because callers pass a freshly opened FileOutputStream and
        // keep no reference to it.
        out.close();
    }

    public static boolean near(int rgb, int expected) {
        // Checks the blue, green and red bytes (shifts 0, 8 and 16) and allows each to differ by
        // at most 12, since JPEG and scaling shift colours slightly. For example, 0xC82624 is near
        // 0xCC2222, because the differences are 2, 4 and 4.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((rgb >> shift) & 0xFF) - ((expected >> shift) & 0xFF)) > 12) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes a photo from the photo sheet as the camera and the crop screen would: the camera writes
     * to the uri it is given, the crop screen writes its output; both answer OK.
     */
    static void takePhoto(Activity activity, int rgb) throws IOException {
        // Permissions are granted before the camera choice is clicked, because the capture intent
        // is then expected to be the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        clickInDialog(latestDialog(), com.library.R.id.tv_photo_from_camera);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is the uri where the app wants the camera's picture. Writing the JPEG there
        // and answering OK is what a camera app would do.
        writePhoto(new FileOutputStream(file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))), rgb);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The app answers the camera result by starting the crop screen, which crop takes as the
        // next started intent.
        crop(activity);
    }

    /**
     * One external storage for the whole run: the app keeps its photo folder and its FileProvider
     * roots in statics, as a process does, while Robolectric gives each test a new folder.
     */
    public static void sameStorage() {
        // The folder name carries the process id, so every test of one run shares the folder,
        // while runs at the same time do not.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir"),
                "doctor-storage-" + ProcessHandle.current().pid()));
    }

    /** The file behind a file uri or a uri of the app's FileProvider (external storage, as file_paths.xml says). */
    static File file(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // A content uri must belong to the app's own provider authority. Its path starts with
        // /external/, which maps to the storage root: for example, .../external/Pictures/a.jpg
        // gives <storage>/Pictures/a.jpg.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".provider", uri.getAuthority());
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length()));
    }

    /** The crop screen: copies the picture it is given to its output. */
    public static void crop(Activity activity) throws IOException {
        // The crop intent's data is the source picture and its "output" extra is the target, and
        // both are resolved to files through file.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // REPLACE_EXISTING is needed because storage is shared across the run, so the output may
        // already exist from an earlier crop.
        Files.copy(file(crop.getData()).toPath(), file(crop.getParcelableExtra("output")).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        // Idling the main looper runs the work queued by the crop result before the caller checks
        // the avatar.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // Runs before each test, because Robolectric sets a new external storage folder for every
        // test.
        sameStorage();
    }

    @After
    public void closeCountdownScreens() {
        // Runs after every test, whether it passed or failed.
        closeScreens();
    }

    @Test
    public void tabShowsTheDoctorsNameAvatarAndAuthentication() {
        HomeActivity home = personalTab(PHONE, PASSWORD);
        assertEquals("王明", text(home, R.id.tv_fragment_personal_name));
        assertShows(home.findViewById(R.id.iv_fragment_personal_avatar),
                image(profile(home).getString("user_image")).getRGB(32, 32) & 0xFFFFFF);
        assertEquals(home.getString(R.string.personal_017), text(home, R.id.tv_personal_auth_status));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_personal_auth_other).getVisibility());

        // A newly registered doctor gets the other status text, and the extra authentication row
        // is gone.
        HomeActivity other = newDoctorsTab("13700000001");
        assertEquals(other.getString(R.string.personal_016), text(other, R.id.tv_personal_auth_status));
        assertEquals(View.GONE, other.findViewById(R.id.rl_personal_auth_other).getVisibility());
    }

    @Test
    public void editedProfileIsSavedAndTheTabShowsTheNewName() throws IOException {
        HomeActivity home = newDoctorsTab("13700000002");
        String oldAvatar = profile(home).getString("user_image");
        click(home, R.id.rl_personal_setting);
        EditPersonalActivity edit = openNext(home, EditPersonalActivity.class);
        // Waiting for the loading dialog to close lets the region list arrive before the city
        // dialog is opened.
        waitUntil("the region list", () -> !latestDialogIsProgress());

        type(edit, R.id.et_edit_personal_nickname, "赵医生");
        type(edit, R.id.et_edit_personal_age, "38");
        click(edit, R.id.rb_edit_personal_sex_female);
        type(edit, R.id.et_edit_personal_nation, "回族");
        click(edit, R.id.rl_edit_personal_city_bg);
        ((com.library.wheel.WheelView) latestDialog().findViewById(R.id.wv_dialog_address_province)).setCurrentItem(1);
        clickInDialog(latestDialog(), R.id.tv_dialog_address_ok);
        assertEquals("云岭省  松溪市  城中区", text(edit, R.id.tv_edit_personal_city));
        type(edit, R.id.et_edit_personal_address, "松溪路8号");
        click(edit, R.id.iv_edit_personal_avatar);
        takePhoto(edit, 0xCC2222);
        assertShows(edit.findViewById(R.id.iv_edit_personal_avatar), 0xCC2222);

        click(edit, R.id.tv_edit_personal_commit);
        waitUntil("saved", edit::isFinishing);
        assertEquals(edit.getString(R.string.edit_personal_009), ShadowToast.getTextOfLatestToast());
        // Home only sees the edit screen's result once the test passes it on with the code and
        // intent the edit screen set. Home then shows the new name and avatar.
        shadowOf(home).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("the new name", () -> text(home, R.id.tv_fragment_personal_name).equals("赵医生"));
        assertShows(home.findViewById(R.id.iv_fragment_personal_avatar), 0xCC2222);

        JSONObject saved = profile(home);
        assertEquals("38", saved.getString("age"));
        // The female radio button is saved as sex "1".
        assertEquals("1", saved.getString("sex"));
        assertEquals("回族", saved.getString("nation"));
        assertEquals("12/1201/120101/松溪路8号", saved.getString("province_id") + "/" + saved.getString("city_id")
                + "/" + saved.getString("area_id") + "/" + saved.getString("address"));
        // A new avatar URL shows the upload replaced the picture. The stored image's centre must
        // then be near the photo's colour.
        assertNotEquals(oldAvatar, saved.getString("user_image"));
        BufferedImage stored = image(saved.getString("user_image"));
        assertTrue(near(stored.getRGB(stored.getWidth() / 2, stored.getHeight() / 2) & 0xFFFFFF, 0xCC2222));
    }

    /** A documents app (Downloads, a cloud drive): hands its picture out by uri only, with no file path column. */
    public static class DocumentsApp extends ContentProvider {
        /**
         * Static, so DocumentsApp and SdCardGallery share one picture. avatarFromDocuments sets it
         * before each pick, and query reads only its name.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{picture.getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The source is read-only: insert returns null, and delete and update change no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A gallery's picture on a removable SD card: its file path lies outside the external storage. */
    public static class SdCardGallery extends DocumentsApp {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Offers only the DATA column, with a path on another volume outside the test's
            // external storage, so no file exists at that path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/storage/1A2B-3C4D/DCIM/" + picture.getName()});
            return cursor;
        }
    }

    /** Picks the avatar from the album, where the gallery answers the documents app's uri; the crop screen reads that uri. */
    static void avatarFromDocuments(Activity edit, Uri picked, int rgb) throws IOException {
        // The file is named after the colour in hex, so 0x22AA22 gives Download/22aa22.jpg and
        // each pick writes its own file.
        DocumentsApp.picture = new File(Environment.getExternalStorageDirectory(), "Download/" + Integer.toHexString(rgb) + ".jpg");
        DocumentsApp.picture.getParentFile().mkdirs();
        writePhoto(new FileOutputStream(DocumentsApp.picture), rgb);
        click(edit, R.id.iv_edit_personal_avatar);
        clickInDialog(latestDialog(), com.library.R.id.tv_photo_from_album);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the album pick the way a gallery would: OK, with the chosen uri as the data.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // the crop screen is given the picked uri and reads the documents app's picture
        assertEquals(picked, crop.getData());
        // Copies the documents picture itself, since the picked uri may map to no file. The crop
        // output is still a file, which file resolves.
        Files.copy(DocumentsApp.picture.toPath(), file(crop.getParcelableExtra("output")).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        assertShows(edit.findViewById(R.id.iv_edit_personal_avatar), rgb);
    }

    @Test
    public void avatarPictureWithoutAPathInTheExternalStorageIsCroppedFromItsUri() throws IOException {
        HomeActivity home = newDoctorsTab("13700000007");
        click(home, R.id.rl_personal_setting);
        EditPersonalActivity edit = openNext(home, EditPersonalActivity.class);
        waitUntil("the region list", () -> !latestDialogIsProgress());
        // Only the storage permission is granted, because the album path needs no camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPackageManager packages = shadowOf(edit.getPackageManager());
        // Registers an activity with an ACTION_PICK filter for images, so a lookup of the album
        // intent finds a handler.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.PickActivity");
        packages.addActivityIfNotPresent(gallery);
        IntentFilter pick = IntentFilter.create(Intent.ACTION_PICK, "image/*");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(gallery, pick);

        // a cloud drive's picture
        Robolectric.setupContentProvider(DocumentsApp.class, "com.example.cloud");
        avatarFromDocuments(edit, Uri.parse("content://com.example.cloud/pictures/7"), 0x22AA22);

        // a document of the Downloads app, whose ids are not plain numbers on recent Android
        String downloads = "com.android.providers.downloads.documents";
        // Registering the provider with the DocumentsContract.PROVIDER_INTERFACE filter lets
        // DocumentsContract treat the downloads authority as a documents provider, so the uri
        // built below counts as a document uri.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = downloads;
        provider.packageName = edit.getPackageName();
        provider.name = DocumentsApp.class.getName();
        packages.addOrUpdateProvider(provider);
        packages.addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        Robolectric.setupContentProvider(DocumentsApp.class, downloads);
        // The id "msf:12" is not a plain number, so code that parses a document id as a number
        // would throw on it.
        avatarFromDocuments(edit, DocumentsContract.buildDocumentUri(downloads, "msf:12"), 0x2222CC);

        Robolectric.setupContentProvider(SdCardGallery.class, "com.example.sdgallery");
        // The SD card case: the provider answers with a path that exists nowhere in the test
        // storage.
        avatarFromDocuments(edit, Uri.parse("content://com.example.sdgallery/images/9"), 0xAA22AA);
    }

    static String decodeQr(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Copies all pixels as ARGB ints, row by row, with the bitmap width as the stride, which
        // is the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            // A missing or unreadable code fails the test rather than returning null.
            throw new AssertionError("no QR code shown", e);
        }
    }

    @Test
    public void qrCardAndInvitationShowTheCodeListTheInvitedAndShareTheLink() {
        HomeActivity home = personalTab(PHONE, PASSWORD);
        // The server's promotion data holds the invitation code and the invited friends, whose
        // names in server order become the expected list.
        JSONObject popularize = post(ApiUrl.POPULARIZE_INFO_URL, "token=" + DataManagerSPImpl.getInstance(home).getStrToken())
                .getJSONObject("data");
        String code = popularize.getString("code");
        List<String> held = new ArrayList<>();
        for (int i = 0; i < popularize.getJSONArray("list").size(); i++) {
            held.add(popularize.getJSONArray("list").getJSONObject(i).getString("name"));
        }
        click(home, R.id.rl_personal_qr_code);
        DoctorQrCardActivity card = openNext(home, DoctorQrCardActivity.class);
        // the card's own reply, not another screen's, ends the wait
        waitUntil("the QR code", () -> ((ImageView) card.findViewById(R.id.iv_share_qr_code)).getDrawable() != null);
        assertEquals("王明", text(card, R.id.tv_qr_card_name));
        // The card's avatar must match the server's avatar colour, sampled at (32, 32) as on the
        // tab.
        assertShows(card.findViewById(R.id.iv_qr_card_avatar), image(profile(home).getString("user_image")).getRGB(32, 32) & 0xFFFFFF);
        String link = decodeQr(card.findViewById(R.id.iv_share_qr_code));
        // The decoded link must end with the download page and this doctor's code, and the share
        // screen must show the same link.
        assertTrue(link, link.endsWith("/download.html?code=" + code));

        click(home, R.id.rl_personal_share);
        DoctorShareActivity share = openNext(home, DoctorShareActivity.class);
        waitUntil("the invitation", () -> ((ImageView) share.findViewById(R.id.iv_share_qr_code)).getDrawable() != null);
        assertEquals(code, text(share, R.id.tv_share_invitation_code));
        assertEquals(link, decodeQr(share.findViewById(R.id.iv_share_qr_code)));
        ListView invited = share.findViewById(R.id.lv_share_friend_content);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < invited.getAdapter().getCount(); i++) {
            // getView with a null convert view inflates each row afresh, so every adapter item is
            // read even though the list has not been laid out.
            names.add(((TextView) invited.getAdapter().getView(i, null, invited)
                    .findViewById(R.id.tv_item_share_friend_name)).getText().toString());
        }
        assertTrue(names.containsAll(Arrays.asList("李华", "张强", "陈静")));
        // Compares in order, so the share screen must keep the server's order and add or drop no
        // names.
        assertEquals(held, names);

        click(share, R.id.tv_share_invitation_code_copy);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(share.getString(R.string.share_010), ShadowToast.getTextOfLatestToast());

        click(share, R.id.iv_share_weChat);
        // The share button starts a chooser, and its EXTRA_INTENT holds the actual send intent,
        // whose text must end with the link.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeChecksTheOldOneAndLoginThenTakesOnlyTheNewOne() {
        String phone = "13700000003";
        HomeActivity home = newDoctorsTab(phone);
        click(home, R.id.rl_personal_password);
        UpdatePasswordActivity update = openNext(home, UpdatePasswordActivity.class);
        // sendCode returns the code sent to the phone, which the form then needs along with the
        // old and new passwords.
        String code = sendCode(update, R.id.et_update_password_phone, R.id.tv_update_password_send_msg, phone);
        type(update, R.id.et_update_password_msg, code);
        type(update, R.id.et_update_password_old, "wrong1");
        type(update, R.id.et_update_password_new, "pass02");
        type(update, R.id.et_update_password_new_again, "pass02");
        // Clearing toasts first makes the wait end only on the toast this commit produces.
        ShadowToast.reset();
        click(update, R.id.tv_update_password_commit);
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong old password keeps the screen open, so the same form can be corrected and
        // committed again.
        assertFalse(update.isFinishing());

        type(update, R.id.et_update_password_old, "pass01");
        click(update, R.id.tv_update_password_commit);
        waitUntil("changed", update::isFinishing);
        assertEquals(update.getString(R.string.update_password_010), ShadowToast.getTextOfLatestToast());
        // Signing in from a fresh Login proves the server dropped pass01 and accepts only pass02.
        assertSignIn(phone, "pass01", false);
        assertSignIn(phone, "pass02", true);
    }

    @Test
    public void phoneChangeNeedsItsCodeAndLoginThenTakesTheNewPhone() {
        HomeActivity home = newDoctorsTab("13700000004");
        click(home, R.id.rl_personal_switching_user);
        UpdateUserActivity update = openNext(home, UpdateUserActivity.class);
        String code = sendCode(update, R.id.et_update_user_phone, R.id.tv_update_user_send_msg, "13700000005");
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000, and
        // 000000 otherwise.
        type(update, R.id.et_update_user_msg, code.equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        click(update, R.id.tv_update_user_commit);
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());

        type(update, R.id.et_update_user_msg, code);
        click(update, R.id.tv_update_user_commit);
        waitUntil("changed", update::isFinishing);
        assertEquals(update.getString(R.string.update_user_007), ShadowToast.getTextOfLatestToast());
        // The old phone no longer signs in, while the new phone does with the same password.
        assertSignIn("13700000004", "pass01", false);
        assertSignIn("13700000005", "pass01", true);
    }

    /** Signs in from a new start of the app; true when Home opens, false when Login refuses. */
    static void assertSignIn(String phone, String password, boolean accepted) {
        LoginActivity login = openLogin();
        ShadowToast.reset();
        signIn(login, phone, password);
        // An accepted sign-in finishes Login, and a refusal leaves it open with a toast; either
        // one ends the wait.
        waitUntil("the answer", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // The message names the phone and password pair, so a failure shows which sign-in behaved
        // wrongly.
        assertEquals(phone + "/" + password, accepted, login.isFinishing());
    }

    @Test
    public void signingOutReturnsToLoginAndClearsTheToken() {
        HomeActivity home = personalTab(PHONE, PASSWORD);
        click(home, R.id.rl_personal_exit);
        clickInDialog(latestDialog(), R.id.tv_dialog_exit_ok);
        // Signing out finishes Home as soon as the dialog's OK is clicked, without waiting for the
        // server.
        assertTrue(home.isFinishing());
        openNext(home, LoginActivity.class);
        assertTrue(CommonUtils.isStrEmpty(DataManagerSPImpl.getInstance(home).getStrToken()));
    }

    @Test
    public void removingTheAccountReturnsToLoginAndEndsItsToken() throws IOException {
        HomeActivity home = newDoctorsTab("13700000006");
        // The token is kept before removal, because the app clears its stored copy afterwards.
        String token = DataManagerSPImpl.getInstance(home).getStrToken();
        click(home, R.id.rl_personal_logout);
        clickInDialog(latestDialog(), R.id.tv_dialog_logout_ok);
        waitUntil("removed", home::isFinishing);
        assertEquals(home.getString(R.string.personal_012), ShadowToast.getTextOfLatestToast());
        openNext(home, LoginActivity.class);
        assertTrue(CommonUtils.isStrEmpty(DataManagerSPImpl.getInstance(home).getStrToken()));

        // Posts the old token directly rather than through the app, so the check covers the
        // server's answer and not only the cleared local token.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrl.USER_INFO_URL).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("token=" + token).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            assertEquals("2", JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("errCode"));
        }
        // The removed account's phone and password no longer open Home.
        assertSignIn("13700000006", "pass01", false);
    }
}
