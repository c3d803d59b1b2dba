/*
 * Drives the patients tab of the home screen under Robolectric against the stub AppServer, signing
 * in through the shared TestSupport helpers. Each test reaches the list through openTab, which
 * waits for the first page, and then reads the list back as patient names through names, so
 * assertions compare plain name lists. The filter test applies one filter at a time and taps reset
 * in between, so each narrowed result reflects only that filter. Picker screens are driven
 * directly, and their result is handed back to Home with returnResult.
 */
package com.priralor.hospital.doctor.activity.home;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.wheel.WheelView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.im.P2PMessageActivity;
import com.priralor.hospital.doctor.activity.patient.DiseaseActivity;
import com.priralor.hospital.doctor.activity.patient.MedicineListActivity;
import com.priralor.hospital.doctor.activity.patient.PatientDetailActivity;
import com.priralor.hospital.doctor.activity.patient.prescription.CaseRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;

/** The patients tab of Home: the doctor's patients, their filters and paging, and a patient's detail. */
@RunWith(RobolectricTestRunner.class)
public class PatientTabTest {

    @Test
    public void regionMedicineAndDiseaseFiltersNarrowTheDoctorsPatients() {
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        RecyclerView list = openTab(home);
        // The default doctor starts with three patients in this order; the reset waits below bring
        // the list back to this size.
        assertEquals(List.of("李华", "张强", "陈静"), names(list));

        // region: the address filter shows the city row, whose picker chooses 江北省 白河市 南关区
        click(home, R.id.tv_patient_list_address);
        // the row opens its picker only once the province list, asked for beside the patients, is in
        waitUntil("the city picker", () -> {
            // The click is repeated inside the wait because a tap on the row opens nothing until
            // the province list has arrived, so a single click could be lost.
            click(home, R.id.rl_patient_list_city_bg);
            return latestDialog().findViewById(R.id.wv_dialog_address_city) != null;
        });
        WheelView city = latestDialog().findViewById(R.id.wv_dialog_address_city);
        // Index 1 selects the second city on the wheel; the district shown afterwards follows from
        // that choice.
        city.setCurrentItem(1);
        clickInDialog(latestDialog(), R.id.tv_dialog_address_ok);
        // The label joins province, city and district with two spaces each, so the expected text
        // must keep both spaces.
        assertEquals("江北省  白河市  南关区", text(home, R.id.tv_patient_list_city));
        assertEquals(List.of("张强"), search(home, list));

        // medicine: picked by name in the medicine list
        click(home, R.id.tv_patient_list_reset);
        // Waiting for all three rows means the next filter is not measured against a list still
        // narrowed by the previous one.
        waitUntil("the reset list", () -> names(list).size() == 3);
        click(home, R.id.tv_patient_list_medicine);
        MedicineListActivity medicines = openNext(home, MedicineListActivity.class);
        RecyclerView medicineRows = medicines.findViewById(R.id.xrv_medicine_list_content);
        // Five medicines are listed before searching; after the name search one row remains, so
        // index 0 in pick is that medicine.
        waitUntil("the medicines", () -> rows(medicineRows).size() == 5);
        EditText name = medicines.findViewById(R.id.et_medicine_list_medicine_name);
        name.setText("硝苯地平");
        // Firing the IME search action directly runs the same search as the keyboard's search key.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the found medicine", () -> rows(medicineRows).size() == 1);
        pick(home, medicines, medicineRows, 0);
        assertEquals("硝苯地平控释片", text(home, R.id.tv_patient_list_medicine));
        assertEquals(List.of("李华"), search(home, list));

        // disease: picked from the disease list
        click(home, R.id.tv_patient_list_reset);
        waitUntil("the reset list", () -> names(list).size() == 3);
        click(home, R.id.tv_patient_list_patient_type);
        DiseaseActivity diseases = openNext(home, DiseaseActivity.class);
        RecyclerView diseaseRows = diseases.findViewById(R.id.xrv_medicine_list_content);
        waitUntil("the diseases", () -> rows(diseaseRows).size() == 4);
        // Checks which disease sits at index 2 before picking it, so a change in the server's
        // order fails here rather than as a wrong filter result.
        assertEquals("慢性胃炎", ((TextView) rows(diseaseRows).get(2).findViewById(R.id.tv_item_medicine_name)).getText().toString());
        pick(home, diseases, diseaseRows, 2);
        assertEquals("慢性胃炎", text(home, R.id.tv_patient_list_patient_type));
        assertEquals(List.of("张强"), search(home, list));
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() {
        // A fresh doctor with exactly twelve patients: a first page of ten means one scroll to the
        // end must load the other two, and a second scroll must find nothing more.
        registerDoctor("13933330001", "pass01");
        for (int i = 1; i <= 12; i++) {
            AppServer.addPatient("13933330001", "患者" + i);
        }
        HomeActivity home = signedInHome("13933330001", "pass01");
        RecyclerView list = openTab(home);
        assertEquals(10, names(list).size());
        scrollToEnd(list);
        // 10 + 2 = 12 once the second page arrives; the last name shows the pages were appended in
        // order.
        waitUntil("the second page", () -> names(list).size() == 12);
        assertEquals("患者12", names(list).get(11));
        // past the last page the footer says so and nothing is asked
        scrollToEnd(list);
        // The footer is the last laid-out child, so its text shows the no-more state; the count
        // staying at 12 shows no further page was added.
        assertEquals(home.getString(com.library.R.string.xrecyclerview_no_more),
                ((TextView) layout(list).getChildAt(list.getChildCount() - 1)).getText().toString());
        assertEquals(12, names(list).size());
    }

    @Test
    public void aPatientsDetailOpensTheChatAndTheCaseRecords() {
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        RecyclerView list = openTab(home);
        // rows and names list the views in the same order, so the name's index in names is the
        // index of its row.
        rows(list).get(names(list).indexOf("李华")).performClick();
        PatientDetailActivity detail = openNext(home, PatientDetailActivity.class);
        // The name line comes from a format string taking name and sex.
        assertEquals(String.format(detail.getString(R.string.patient_002), "李华", "女"), text(detail, R.id.tv_patient_detail_name));
        assertEquals(detail.getString(R.string.patient_014), text(detail, R.id.tv_patient_detail_allergic));
        assertEquals("硝苯地平控释片", text(detail, R.id.tv_patient_detail_medicine));
        assertEquals("高血压十年", text(detail, R.id.tv_patient_detail_other));
        assertEquals(detail.getString(R.string.patient_011), text(detail, R.id.tv_patient_detail_consulting_online));

        click(detail, R.id.tv_patient_detail_consulting_online);
        P2PMessageActivity chat = openNext(detail, P2PMessageActivity.class);
        assertEquals("李华", text(chat, R.id.tv_common_title));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_im_p2p_message_right_bg).getVisibility());

        click(detail, R.id.tv_patient_detail_case_records);
        CaseRecordsActivity records = openNext(detail, CaseRecordsActivity.class);
        RecyclerView recordRows = records.findViewById(R.id.xrv_case_records_content);
        // The progress dialog must be gone as well, so the rows are not read while a load is still
        // running; this patient has at least three records.
        waitUntil("the records", () -> !latestDialogIsProgress() && rows(recordRows).size() >= 3);
        List<String> lines = new ArrayList<>();
        for (View row : rows(recordRows)) {
            lines.add(((TextView) row.findViewById(R.id.tv_item_case_records_detail)).getText().toString());
        }
        // The collected lines are the failure message, so a missing entry shows every record that
        // was listed.
        assertTrue(lines.toString(), lines.contains(records.getString(R.string.case_records_034, "王明")));
        assertTrue(lines.toString(), lines.contains(records.getString(R.string.case_records_033, "赵医生")));
    }

    // ---------------- helpers ----------------

    /** Shows the patients tab and waits for its first page. */
    private static RecyclerView openTab(HomeActivity home) {
        click(home, R.id.tv_home_tab_patient);
        RecyclerView list = home.findViewById(R.id.xrv_patient_list_content);
        waitUntil("the patients", () -> !latestDialogIsProgress() && !names(list).isEmpty());
        // isShown confirms the tab's list is actually visible, not only present in the view tree.
        assertTrue(list.isShown());
        return list;
    }

    /** Taps search and returns the names then listed. */
    private static List<String> search(HomeActivity home, RecyclerView list) {
        click(home, R.id.tv_patient_list_search);
        // Names are read only once no progress dialog remains, so they come from the filtered
        // reload.
        waitUntil("the list", () -> !latestDialogIsProgress());
        return names(list);
    }

    /** Taps a row of a picker and hands its result to Home, as the system does. */
    private static void pick(HomeActivity home, Activity picker, RecyclerView rows, int position) {
        rows(rows).get(position).performClick();
        // The row click records the choice in the picker; returnResult then delivers it to Home.
        returnResult(home, picker);
    }

    private static void scrollToEnd(RecyclerView list) {
        rows(list);
        // getItemCount() - 1 is the adapter's last position, so the jump lands on the final row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Laying out after the jump creates the end rows before the list is told that scrolling
        // stopped.
        layout(list);
        // Reporting the idle state directly runs the list's end-of-scroll handling, which is where
        // it decides whether to load the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Runs the main-looper work that this handling posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The patients' names as the rows show them ("name sex"). */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            // Row text is "name sex", so the part before the first space is the name; a name with
            // a space in it would be cut short.
            names.add(((TextView) row.findViewById(R.id.tv_item_patient_name)).getText().toString().split(" ")[0]);
        }
        return names;
    }
}
