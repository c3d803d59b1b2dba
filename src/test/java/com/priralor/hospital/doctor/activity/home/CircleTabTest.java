/*
 * Robolectric tests of Home's circle tab, run against the stub app server and the IM directory
 * singleton. Each test creates doctor accounts over HTTP, makes friends through the accept call,
 * signs one account into Home and taps through the lists, dialogs and screens that open. Account
 * setup goes through newDoctor, login and accept: login returns the reply's data with its token
 * stored as "session", and accept reads that field. UI checks go through row and names, which
 * build rows straight from each list's adapter. Several tests then sign in a second account to see
 * what the other side receives, so setup must come before the first sign-in.
 */
package com.priralor.hospital.doctor.activity.home;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.library.uikit.activity.IMContactActivity;
import com.netease.nimlib.sdk.ImDirectory;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.circle.SearchUserActivity;
import com.priralor.hospital.doctor.activity.im.IMSystemMsgActivity;
import com.priralor.hospital.doctor.activity.im.P2PMessageActivity;
import com.priralor.hospital.doctor.activity.im.TeamMessageActivity;
import com.priralor.hospital.doctor.activity.login.LoginActivity;
import com.priralor.hospital.doctor.activity.login.SplashActivity;
import com.priralor.hospital.doctor.http.ApiUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.AppServer;

/** The circle tab of Home: friends, chat, friend requests, teams, and the kick from another device. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {

    /**
     * Password for every account newDoctor registers, so later sign-ins of those accounts use it;
     * the demo account signs in with PHONE and PASSWORD instead.
     */
    private static final String PW = "pass01";

    @Test
    public void friendListsComeFromTheServerAndAChatReachesTheOtherSidesUnreadCount() {
        // The new doctor accepts the demo doctor's request before anyone signs in, so the demo
        // account's doctor list already holds him when Home loads it.
        JSONObject friend = newDoctor("13944440001", "乙医生");
        accept(friend, demoDoctor());
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        click(home, R.id.tv_home_tab_circle);
        ListView patients = home.findViewById(R.id.lv_circle_patient_friend_list);
        ListView doctors = home.findViewById(R.id.lv_circle_doctor_friend_list);
        // Both lists are waited for together because they fill separately; the demo account's
        // patients belong only in the patient list, which the next assertion checks against the
        // doctor list.
        waitUntil("the friend lists", () -> names(doctors, R.id.tv_item_friend_name).contains("乙医生")
                && names(patients, R.id.tv_item_friend_name).containsAll(List.of("李华", "张强", "陈静")));
        assertFalse(names(doctors, R.id.tv_item_friend_name).contains("李华"));
        assertTrue(patients.isShown() && doctors.isShown());

        // The position is looked up by name rather than assumed, so the order the server returns
        // the friends in does not matter.
        P2PMessageActivity chat = openRow(home, doctors, names(doctors, R.id.tv_item_friend_name).indexOf("乙医生"),
                P2PMessageActivity.class);
        assertEquals("乙医生", text(chat, R.id.tv_common_title));
        // the peer types: the notice shows while the chat is in front
        ImDirectory.getInstance().sendCustomNotification(friend.getString("user_id"), demoDoctor().getString("user_id"), "{\"id\":1}");
        waitUntil("the typing notice", () -> "对方正在输入...".equals(ShadowToast.getTextOfLatestToast()));
        send(chat, "周三会诊");
        // The chat shows each message as sender name, a full-width colon and the text; a single
        // entry means the send added exactly one row.
        assertEquals(List.of("王明：周三会诊"), messages(chat));

        // the other doctor signs in: the badge and his row count the text, which his chat shows
        HomeActivity other = signedInHome("13944440001", PW);
        assertEquals("1", text(other, R.id.tv_home_circle_unread));
        click(other, R.id.tv_home_tab_circle);
        ListView hisDoctors = other.findViewById(R.id.lv_circle_doctor_friend_list);
        waitUntil("his friend list", () -> names(hisDoctors, R.id.tv_item_friend_name).contains("王明"));
        assertEquals("1", text(other, R.id.tv_circle_friend_unread_count));
        int row = names(hisDoctors, R.id.tv_item_friend_name).indexOf("王明");
        // row builds a fresh view from the adapter, so the count read here is what the adapter
        // binds for this friend, not a view on screen.
        assertEquals("1", ((TextView) row(hisDoctors, row).findViewById(R.id.tv_item_friend_unread_count)).getText().toString());
        assertEquals(List.of("王明：周三会诊"), messages(openRow(other, hisDoctors, row, P2PMessageActivity.class)));
        // Opening the chat must leave no unread message anywhere in the IM directory, not just on
        // this row.
        assertEquals(0, ImDirectory.getInstance().getTotalUnreadCount());
    }

    @Test
    public void searchSendsARequestWhichTheOtherSideAcceptsFromItsSystemMessages() {
        // Two fresh accounts, neither a friend of the other; both are registered as searchable,
        // which the search below relies on.
        newDoctor("13944440011", "周医生");
        newDoctor("13944440012", "吴医生");
        HomeActivity home = signedInHome("13944440011", PW);
        click(home, R.id.tv_home_tab_circle);
        click(home, R.id.rl_fragment_circle_add_friend_bg);
        SearchUserActivity search = openNext(home, SearchUserActivity.class);
        ListView found = search.findViewById(R.id.lv_search_user_content);
        // The same user must be found both by full phone number and by part of the name, each time
        // as the only row.
        search(search, "13944440012");
        assertEquals(List.of("吴医生"), names(found, R.id.tv_item_search_user_name));
        search(search, "吴医");
        assertEquals(List.of("吴医生"), names(found, R.id.tv_item_search_user_name));
        // not a friend yet: the row asks first, then sends the request
        found.performItemClick(row(found, 0), 0, 0);
        clickInDialog(latestDialog(), R.id.tv_dialog_friend_ok);
        waitUntil("sent", () -> search.getString(R.string.doctor_list_012).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started, so the search screen stays in front after the request is sent.
        assertNull(shadowOf(search).getNextStartedActivity());

        // the other doctor sees the request on his tab and accepts it
        HomeActivity other = signedInHome("13944440012", PW);
        // The pending request alone sets the Home badge to one, before any chat exists.
        assertEquals("1", text(other, R.id.tv_home_circle_unread));
        click(other, R.id.tv_home_tab_circle);
        assertEquals("1", text(other, R.id.tv_fragment_circle_add_friend_msg_count));
        click(other, R.id.rl_fragment_circle_add_friend_msg_bg);
        IMSystemMsgActivity requests = openNext(other, IMSystemMsgActivity.class);
        ListView list = requests.findViewById(R.id.lv_im_system_msg_content);
        View request = row(list, 0);
        assertEquals("周医生", ((TextView) request.findViewById(R.id.tv_item_system_msg_name)).getText().toString());
        request.findViewById(R.id.tv_item_system_msg_accept).performClick();
        waitUntil("accepted", () -> requests.getString(R.string.system_msg_accept_success).equals(ShadowToast.getTextOfLatestToast()));
        // After accepting, the Home badge is hidden rather than showing zero.
        assertEquals(View.GONE, other.findViewById(R.id.tv_home_circle_unread).getVisibility());
        click(requests, R.id.iv_common_back);
        // Hands the closed screen's result back to Home; the friend list is checked only after
        // that.
        returnResult(other, requests);
        ListView hisDoctors = other.findViewById(R.id.lv_circle_doctor_friend_list);
        waitUntil("his friend list", () -> names(hisDoctors, R.id.tv_item_friend_name).contains("周医生"));

        // both friend lists hold it; searching again now opens the chat
        HomeActivity again = signedInHome("13944440011", PW);
        click(again, R.id.tv_home_tab_circle);
        ListView myDoctors = again.findViewById(R.id.lv_circle_doctor_friend_list);
        waitUntil("my friend list", () -> names(myDoctors, R.id.tv_item_friend_name).contains("吴医生"));
        click(again, R.id.rl_fragment_circle_add_friend_bg);
        SearchUserActivity search2 = openNext(again, SearchUserActivity.class);
        search(search2, "13944440012");
        ListView found2 = search2.findViewById(R.id.lv_search_user_content);
        // No dialog is confirmed here: now that they are friends, the tap alone must start the
        // chat.
        P2PMessageActivity chat = openRow(search2, found2, 0, P2PMessageActivity.class);
        assertEquals("吴医生", text(chat, R.id.tv_common_title));
    }

    @Test
    public void aStrangersChatFromTheNotificationOffersToAddHim() {
        JSONObject stranger = newDoctor("13944440021", "孙医生");
        signedInHome(PHONE, PASSWORD);
        // Both the session id and the sender are the stranger's user_id, as in a message received
        // in his P2P session.
        IMMessage message = new IMMessage(stranger.getString("user_id"), SessionTypeEnum.P2P,
                stranger.getString("user_id"), "您好", 0);
        // The extra holds an ArrayList of messages, so the singleton list is copied into one;
        // Splash is started with it and, after its countdown, Home itself must open the chat.
        Intent notification = new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
                new ArrayList<>(Collections.singletonList(message)));
        HomeActivity home = finishCountdown(open(SplashActivity.class, notification), HomeActivity.class);
        P2PMessageActivity chat = openNext(home, P2PMessageActivity.class);
        assertEquals("孙医生", text(chat, R.id.tv_common_title));
        assertEquals(chat.getString(R.string.add_friend), text(chat, R.id.tv_common_right_text));
        // This view is hidden in a chat with someone who is not yet a friend.
        assertEquals(View.GONE, chat.findViewById(R.id.ll_im_p2p_message_right_bg).getVisibility());
        click(chat, R.id.tv_common_right_text);
        waitUntil("sent", () -> chat.getString(R.string.doctor_list_012).equals(ShadowToast.getTextOfLatestToast()));
        // Adding from the chat sends the request without leaving the chat.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void teamsAreMadeFromPickedFriendsAndOpenTheirChats() {
        JSONObject me = newDoctor("13944440031", "钱医生");
        JSONObject friend = newDoctor("13944440032", "冯医生");
        // One accepted friend gives the team picker a doctor to add.
        accept(friend, me);
        HomeActivity home = signedInHome("13944440031", PW);
        click(home, R.id.tv_home_tab_circle);
        click(home, R.id.tv_fragment_circle_team_btn);
        // The toast this fresh account gets from the team button, checked before any team is made.
        assertEquals(home.getString(R.string.friend_009), ShadowToast.getTextOfLatestToast());

        TeamMessageActivity team = createTeam(home, R.id.rl_dialog_team_type_academic_bg, "冯医生");
        // A new team is named by its members' names joined with the ideographic comma, the creator
        // first.
        assertEquals("钱医生、冯医生", text(team, R.id.tv_common_title));
        ListView academic = home.findViewById(R.id.lv_circle_doctor_team_list);
        assertEquals(List.of("钱医生、冯医生"), names(academic, R.id.tv_item_team_name));
        // The patient team list stays empty: an academic team goes only to the doctor team list.
        assertEquals(0, home.<ListView>findViewById(R.id.lv_circle_patient_team_list).getAdapter().getCount());
        TeamMessageActivity opened = openRow(home, academic, 0, TeamMessageActivity.class);
        assertEquals("钱医生、冯医生", text(opened, R.id.tv_common_title));

        // The family type puts the same-named team into the patient team list and leaves the
        // academic list at one.
        createTeam(home, R.id.rl_dialog_team_type_patient_bg, "冯医生");
        ListView homeDoctor = home.findViewById(R.id.lv_circle_patient_team_list);
        assertEquals(List.of("钱医生、冯医生"), names(homeDoctor, R.id.tv_item_team_name));
        assertEquals(1, academic.getAdapter().getCount());
    }

    @Test
    public void pickersKeepPatientsOutOfAcademicTeamsAndStopAtTheTeamCapacity() {
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        // Each loop index gives a distinct phone number; these six friends together with the demo
        // account's three patients give the family picker at least nine rows for the loop below.
        for (int i = 0; i < 6; i++) {
            accept(newDoctor("1394444004" + i, "医生" + i), demoDoctor());
        }
        click(home, R.id.tv_home_tab_circle);
        IMContactActivity academic = openPicker(home, R.id.rl_dialog_team_type_academic_bg);
        // Picker rows carry their name in android.R.id.text1.
        List<String> doctors = names(academic.findViewById(R.id.lv_im_contact_list), android.R.id.text1);
        assertTrue(doctors.contains("医生0"));
        assertFalse(doctors.contains("李华"));

        IMContactActivity family = openPicker(home, R.id.rl_dialog_team_type_patient_bg);
        ListView all = family.findViewById(R.id.lv_im_contact_list);
        assertTrue(names(all, android.R.id.text1).contains("李华"));
        // Nine taps: the ninth is refused with the capacity toast for 9, so 8 rows stay checked
        // and the OK button counts 8.
        for (int i = 0; i < 9; i++) {
            all.performItemClick(row(all, i), i, i);
        }
        assertEquals(family.getString(R.string.reach_team_member_capacity, 9), ShadowToast.getTextOfLatestToast());
        assertEquals(8, all.getCheckedItemCount());
        assertEquals(family.getString(com.library.R.string.im_contact_ok, 8), text(family, R.id.tv_common_right_text));
    }

    @Test
    public void signingInElsewhereKicksThisDeviceBackToLoginWithItsNotice() {
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        OnlineClient web = ImDirectory.getInstance().signInOtherClient(ClientType.Web);
        assertEquals(ClientType.Android, web.getKickedBy());

        // A kick from an iOS client finishes Home, opens Login and shows the kick notice formatted
        // with that client's label.
        ImDirectory.getInstance().kickByOtherClient(ClientType.iOS);
        waitUntil("login", home::isFinishing);
        LoginActivity login = openNext(home, LoginActivity.class);
        Dialog notice = latestDialog();
        assertTrue(notice.isShowing());
        assertEquals(String.format(login.getString(com.library.R.string.kickout_content), "【iOS端】"),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
    }

    // ---------------- helpers ----------------

    /** Registers a searchable doctor at the server and signs him in there: the reply holds his token and user_id. */
    private static JSONObject newDoctor(String phone, String name) {
        // Called before the first post of each registration, so the server is running for it.
        AppServer.startOnce();
        post(ApiUrl.SEND_CODE_URL, "phone=" + phone);
        // The verification code is read back from the server right after SEND_CODE_URL, so
        // registration uses the code just issued for that phone.
        post(ApiUrl.REGISTER_URL, "phone=" + phone + "&password=" + PW + "&code=" + AppServer.lastCode(phone)
                + "&role_id=3&name=" + name + "&user_name=" + name + "&sex=0&is_be_search=1");
        // Returns a fresh sign-in, so callers get his user_id and a session token.
        return login(phone, PW);
    }

    private static JSONObject demoDoctor() {
        return login(PHONE, PASSWORD);
    }

    private static JSONObject login(String phone, String password) {
        JSONObject reply = post(ApiUrl.LOGIN_URL, "user_name=" + phone + "&password=" + password + "&role_id=3");
        JSONObject doctor = reply.getJSONObject("data");
        // The top-level token is copied into the data object under "session", the field accept
        // reads.
        doctor.put("session", reply.getString("token"));
        return doctor;
    }

    /** The accepter's app accepts a request of the requester: both are friends at the server and in IM. */
    private static void accept(JSONObject accepter, JSONObject requester) {
        // Sends the accepter's session as token and the requester's user_id; the requester's own
        // session is not used.
        post(ApiUrl.ACCEPT_FRIEND_URL, "token=" + accepter.getString("session") + "&user_id=" + requester.getString("user_id"));
    }

    /**
     * Picks the member's row by name in the picker, confirms, hands the result back to Home and
     * expects Home to open the new team's chat; the name must be in the picker.
     */
    private static TeamMessageActivity createTeam(HomeActivity home, int typeRow, String member) {
        IMContactActivity picker = openPicker(home, typeRow);
        ListView list = picker.findViewById(R.id.lv_im_contact_list);
        int position = names(list, android.R.id.text1).indexOf(member);
        list.performItemClick(row(list, position), position, position);
        click(picker, R.id.tv_common_right_text);
        returnResult(home, picker);
        return openNext(home, TeamMessageActivity.class);
    }

    /** Create team, then the type row of the dialog: Home starts the contact picker for a result. */
    private static IMContactActivity openPicker(HomeActivity home, int typeRow) {
        click(home, R.id.rl_fragment_circle_create_team_bg);
        clickInDialog(latestDialog(), typeRow);
        return openNext(home, IMContactActivity.class);
    }

    private static void search(SearchUserActivity search, String keyword) {
        EditText box = search.findViewById(R.id.et_search_user_search_content);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.lv_search_user_content);
        // Waits until the progress dialog is gone and at least one row exists, so a keyword with
        // no match would not satisfy this wait.
        waitUntil("the results", () -> !latestDialogIsProgress() && found.getAdapter().getCount() > 0);
    }

    private static void send(Activity chat, String text) {
        ViewGroup panel = chat.findViewById(R.id.ll_message_fragment_container);
        find(panel, EditText.class).setText(text);
        find(panel, Button.class).performClick();
        // Idles the main looper so the send's posted work reaches the message list before messages
        // reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static List<String> messages(Activity chat) {
        // Takes the first ListView at any depth inside the message container and reads each row's
        // text1.
        return names(find(chat.findViewById(R.id.ll_message_fragment_container), ListView.class), android.R.id.text1);
    }

    /**
     * Depth-first, pre-order: the view itself wins over its children, then the first match in
     * child order; null when nothing in the tree matches, which callers here do not check.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row and opens the screen it starts. */
    private static <T extends Activity> T openRow(Activity from, ListView list, int position, Class<T> expected) {
        list.performItemClick(row(list, position), position, position);
        // Idling before openNext lets work the click posts to the main looper run and start the
        // next screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return openNext(from, expected);
    }

    private static View row(ListView list, int position) {
        // A new view is built for the position with no recycled view, so this works for rows off
        // screen or before the list is laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of one view in each row, as the adapter draws it. */
    private static List<String> names(ListView list, int textId) {
        // Calls row for every position, so the result reflects the adapter's data even for a list
        // that is hidden or not laid out.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return names;
    }
}
