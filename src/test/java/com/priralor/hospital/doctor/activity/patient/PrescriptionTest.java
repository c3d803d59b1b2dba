/*
 * Writes Western and Chinese prescriptions from the chat with a patient and checks them in that
 * patient's case records, using the stub server's hospitals, medicines and herbs. Each test
 * reaches its start screen through detailOf, which signs in, opens the patients tab and then the
 * named patient's detail; chatWith and recordsOf carry on from there. Child screens such as the
 * hospital picker, the medicine list, the usage editor and the Chinese detail are driven directly,
 * and their results are handed back with returnResult. Money is checked twice: as the app computes
 * it on the form, and as the server returns it in the records with two decimals.
 */
package com.priralor.hospital.doctor.activity.patient;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.pdf.PDFActivity;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.activity.im.P2PMessageActivity;
import com.priralor.hospital.doctor.activity.patient.prescription.CaseRecordsActivity;
import com.priralor.hospital.doctor.activity.patient.prescription.CaseRecordsCNDetailActivity;
import com.priralor.hospital.doctor.activity.patient.prescription.CaseRecordsDetailActivity;
import com.priralor.hospital.doctor.activity.patient.recipe.RecipeActivity;
import com.priralor.hospital.doctor.activity.patient.recipe.RecipeChineseActivity;
import com.priralor.hospital.doctor.activity.patient.recipe.RecipeChineseDetailActivity;
import com.priralor.hospital.doctor.activity.patient.recipe.RecipeHospitalActivity;
import com.priralor.hospital.doctor.activity.patient.recipe.UsageEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Prescriptions written from the chat with a patient, and the case records that then hold them. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

    /**
     * The first hospital the picker lists; chooseHospital asserts it before choosing a department.
     */
    private static final String HOSPITAL = "青山市第一人民医院";

    @Test
    public void aWesternPrescriptionIsListedWithItsMedicinesAndTotal() {
        P2PMessageActivity chat = chatWith("李华");
        click(chat, R.id.iv_im_p2p_message_create_case);
        RecipeActivity recipe = openNext(chat, RecipeActivity.class);
        waitUntil("the patient", () -> "李华".equals(text(recipe, R.id.tv_recipe_name)));
        // Age and allergy are filled from the patient's record once the name shows.
        assertEquals("62", text(recipe, R.id.tv_recipe_age));
        assertEquals(recipe.getString(R.string.patient_014), text(recipe, R.id.tv_recipe_allergy));
        chooseHospital(recipe, R.id.rl_recipe_hospital_bg, "内科");
        assertEquals(String.format(recipe.getString(R.string.recipe_028), HOSPITAL, "内科"), text(recipe, R.id.tv_recipe_hospital));

        click(recipe, R.id.iv_recipe_add_medicine_icon);
        MedicineAddActivity add = openNext(recipe, MedicineAddActivity.class);
        RecyclerView stocked = add.findViewById(R.id.xrv_medicine_add_content);
        waitUntil("the hospital's medicines", () -> !latestDialogIsProgress() && rows(stocked).size() == 4);
        // none left here: refused, the picker stays
        row(stocked, R.id.tv_item_medicine_add_name, "盐酸二甲双胍片").performClick();
        assertEquals(add.getString(R.string.recipe_031), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        row(stocked, R.id.tv_item_medicine_add_name, "阿莫西林胶囊").performClick();
        returnResult(recipe, add);
        // One box of the added medicine at its listed price gives a total of 0.10.
        assertEquals(String.format(recipe.getString(R.string.recipe_022), "0.10"), text(recipe, R.id.tv_recipe_total_price));

        // usage: three boxes at 19.9, three times a day, two capsules each
        ListView medicines = recipe.findViewById(R.id.lv_recipe_medicine);
        // getView with a null convertView builds a fresh row from the adapter; its edit button
        // opens the usage editor for medicine 0.
        medicines.getAdapter().getView(0, null, medicines).findViewById(R.id.tv_item_recipe_medicine_edit).performClick();
        UsageEditActivity usage = openNext(recipe, UsageEditActivity.class);
        // The default frequency appearing shows the usage lists have loaded, so the frequency
        // dialog below has its choices.
        waitUntil("the usage lists", () -> "每日一次".equals(text(usage, R.id.tv_usage_edit_freq)));
        // Two taps raise the quantity from one box to three.
        click(usage, R.id.iv_usage_edit_add);
        click(usage, R.id.iv_usage_edit_add);
        type(usage, R.id.et_usage_edit_price, "19.9");
        type(usage, R.id.et_usage_edit_usage_num, "2粒");
        click(usage, R.id.rl_usage_edit_freq_bg);
        RecyclerView choices = latestDialog().findViewById(R.id.rv_dialog_usage_type);
        // Laying out the dialog's list creates its rows; child 2 is the third choice.
        layout(choices);
        choices.getChildAt(2).performClick();
        assertEquals("每日三次", text(usage, R.id.tv_usage_edit_freq));
        click(usage, R.id.tv_usage_edit_save);
        returnResult(recipe, usage);
        // 3 boxes x 19.9 = 59.70, shown with two decimals.
        assertEquals(String.format(recipe.getString(R.string.recipe_022), "59.70"), text(recipe, R.id.tv_recipe_total_price));
        // The usage line is built from timing, amount per dose, route and frequency; timing and
        // route keep their defaults.
        assertEquals(recipe.getString(R.string.recipe_065, "饭前", "2粒", "口服", "每日三次"),
                ((TextView) medicines.getAdapter().getView(0, null, medicines).findViewById(R.id.tv_item_recipe_medicine_usage)).getText().toString());

        type(recipe, R.id.et_recipe_opinion, "急性咽炎");
        click(recipe, R.id.tv_common_right_text);
        waitUntil("saved", recipe::isFinishing);
        // The screen finishing with the saved toast shows the server accepted the prescription.
        assertEquals(recipe.getString(R.string.recipe_017), ShadowToast.getTextOfLatestToast());

        // the case records, newest first, hold it
        click(chat, R.id.iv_im_p2p_message_case_list);
        CaseRecordsActivity records = openNext(chat, CaseRecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.xrv_case_records_content);
        waitUntil("the records", () -> !latestDialogIsProgress() && !rows(list).isEmpty());
        // Records are listed newest first, so row 0 is the prescription just saved.
        rows(list).get(0).performClick();
        CaseRecordsDetailActivity detail = openNext(records, CaseRecordsDetailActivity.class);
        waitUntil("the detail", () -> !latestDialogIsProgress() && !text(detail, R.id.tv_case_records_detail_patient_name).isEmpty());
        assertEquals("李华", text(detail, R.id.tv_case_records_detail_patient_name));
        assertEquals("急性咽炎", text(detail, R.id.tv_case_records_detail_opinion));
        // The expected head price goes through the same format string with the float product 3 x
        // 19.9f, so both sides carry the same float rounding.
        assertEquals(detail.getString(R.string.case_records_036, 3 * 19.9f), text(detail, R.id.iv_item_price_head));
        ListView lines = detail.findViewById(R.id.lv_case_records_detail_medicine);
        // The adapter holds two entries in all, and index 1 is the medicine's line.
        assertEquals(2, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(1, null, lines);
        assertEquals("阿莫西林胶囊", ((TextView) line.findViewById(R.id.tv_item_case_records_medicine_name)).getText().toString());
        // The quantity comes back as the three boxes set in the usage editor.
        assertEquals("3", ((TextView) line.findViewById(R.id.tv_item_case_records_medicine_number)).getText().toString());
        // the server keeps money to the cent, not the app's float
        assertEquals("19.90", ((TextView) line.findViewById(R.id.tv_item_case_records_medicine_price)).getText().toString());
        assertEquals(detail.getString(R.string.case_records_037), text(detail, R.id.tv_common_right_text));
    }

    @Test
    public void aChinesePrescriptionIsListedAsOneAndItsDetailShowsIt() {
        P2PMessageActivity chat = chatWith("陈静");
        click(chat, R.id.iv_im_p2p_message_create_chinese_case);
        RecipeChineseActivity recipe = openNext(chat, RecipeChineseActivity.class);
        waitUntil("the patient", () -> "陈静".equals(text(recipe, R.id.tv_recipe_chinese_name)));
        chooseHospital(recipe, R.id.rl_recipe_chinese_hospital_bg, "中医科");

        // herbs: searched by name in the popup, one picked, its quantity raised by one
        addHerb(recipe, "黄", "黄芪");
        addHerb(recipe, "当", "当归");
        ListView herbs = recipe.findViewById(R.id.lv_recipe_chinese_medicine);
        // Each new herb shows the usual 10 g.
        assertEquals(List.of("10 g", "10 g"), counts(herbs));
        // The add button on row 0 raises the first herb by 1 g to 11 g, leaving the second at 10
        // g.
        herbs.getAdapter().getView(0, null, herbs).findViewById(R.id.iv_item_recipe_chinese_medicine_add).performClick();
        assertEquals(List.of("11 g", "10 g"), counts(herbs));
        type(recipe, R.id.et_recipe_chinese_disease, "气血两虚");
        type(recipe, R.id.et_recipe_chinese_syndrome, "乏力");

        // the detail: seven doses, twice a day, no discount; 11 x 0.4 + 10 x 0.6 = 10.4 a dose
        click(recipe, R.id.tv_recipe_chinese_medicine_detail);
        RecipeChineseDetailActivity detail = openNext(recipe, RecipeChineseDetailActivity.class);
        assertEquals("气血两虚", text(detail, R.id.et_recipe_chinese_detail_disease));
        // Seven doses; the two fields after it take 1 and 2.
        type(detail, R.id.et_recipe_chinese_detail_dose, "7");
        type(detail, R.id.et_recipe_chinese_detail_dose_day, "1");
        type(detail, R.id.et_recipe_chinese_detail_dose_count, "2");
        // Compared as floats with a tolerance because the field shows the result of float
        // arithmetic.
        assertEquals(10.4, Float.parseFloat(text(detail, R.id.et_recipe_chinese_detail_dose_money)), 0.001);
        // 7 doses x 10.4 = 72.8 with no discount.
        assertEquals(72.8, Float.parseFloat(text(detail, R.id.et_recipe_chinese_detail_total_money)), 0.001);
        click(detail, R.id.tv_common_right_text);
        waitUntil("saved", detail::isFinishing);
        assertEquals(detail.getString(R.string.recipe_017), ShadowToast.getTextOfLatestToast());
        // Handing the detail's result back makes the Chinese recipe screen finish as well.
        returnResult(recipe, detail);
        assertTrue(recipe.isFinishing());

        click(chat, R.id.iv_im_p2p_message_case_list);
        CaseRecordsActivity records = openNext(chat, CaseRecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.xrv_case_records_content);
        waitUntil("the records", () -> !latestDialogIsProgress() && !rows(list).isEmpty());
        rows(list).get(0).performClick();
        CaseRecordsCNDetailActivity shown = openNext(records, CaseRecordsCNDetailActivity.class);
        // The dose count showing 7 marks the loaded detail.
        waitUntil("the detail", () -> !latestDialogIsProgress() && "7".equals(text(shown, R.id.tv_case_records_detail_cn_dose)));
        // The opinion joins disease and syndrome through a single format string.
        assertEquals(shown.getString(R.string.case_records_074, "气血两虚", "乏力"), text(shown, R.id.tv_case_records_detail_cn_opinion));
        assertEquals("2", text(shown, R.id.tv_case_records_detail_cn_dose_count));
        // The server returns money with two decimals, 10.40 and 72.80, unlike the form's floats.
        assertEquals("10.40", text(shown, R.id.tv_case_records_detail_cn_dose_money));
        assertEquals("72.80", text(shown, R.id.tv_case_records_detail_cn_total_money));
        // Real money is compared as a number, so its decimal places are not fixed by this
        // assertion.
        assertEquals(72.8, Float.parseFloat(text(shown, R.id.tv_case_records_detail_cn_real_money)), 0.001);
        RecyclerView lines = shown.findViewById(R.id.rv_case_records_detail_cn_medicine);
        layout(lines);
        // The herb line pads name and quantity, and the raised 11 g shows here.
        assertEquals("黄芪    11g", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_item_chinese_medicine_name)).getText().toString());
    }

    @Test
    public void aCaseRecordOpensItsPrescriptionDocument() {
        CaseRecordsActivity records = recordsOf("李华");
        RecyclerView list = records.findViewById(R.id.xrv_case_records_content);
        // The record is found by its rendered detail line rather than by its position.
        row(list, R.id.tv_item_case_records_detail, records.getString(R.string.case_records_034, "王明")).performClick();
        CaseRecordsDetailActivity detail = openNext(records, CaseRecordsDetailActivity.class);
        waitUntil("the detail", () -> !latestDialogIsProgress() && !text(detail, R.id.tv_case_records_detail_patient_name).isEmpty());
        click(detail, R.id.tv_case_records_detail_btn);
        PDFActivity pdf = openNext(detail, PDFActivity.class);
        // The PDF screen receives the document's URL; the pattern fixes the stub server's host and
        // a numbered file name.
        assertTrue(pdf.getIntent().getStringExtra("pdfPath").matches("https://server\\.example/files/prescription\\d+\\.pdf"));
        LinearLayout pages = pdf.findViewById(com.library.R.id.ll_pdf_content);
        // The wait also ends if the PDF screen finishes, so a failed load fails the next assertion
        // instead of waiting out the timeout.
        waitUntil("the document", () -> pages.getChildCount() > 0 || pdf.isFinishing());
        assertFalse(pdf.isFinishing());
        // The stub document renders as one page.
        assertEquals(1, pages.getChildCount());
    }

    @Test
    public void prescriptionsWithoutHospitalOrMedicinesAreRefused() {
        P2PMessageActivity chat = chatWith("李华");
        click(chat, R.id.iv_im_p2p_message_create_case);
        RecipeActivity recipe = openNext(chat, RecipeActivity.class);
        waitUntil("the patient", () -> !latestDialogIsProgress());
        click(recipe, R.id.iv_recipe_add_medicine_icon);
        // Adding a medicine before a hospital is chosen is refused with a toast and opens nothing.
        assertEquals(recipe.getString(R.string.recipe_029), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recipe).getNextStartedActivity());
        click(recipe, R.id.tv_common_right_text);
        // Saving with nothing filled in is refused with a different message, and the screen stays.
        assertEquals(recipe.getString(R.string.recipe_016), ShadowToast.getTextOfLatestToast());
        assertFalse(recipe.isFinishing());

        click(chat, R.id.iv_im_p2p_message_create_chinese_case);
        RecipeChineseActivity chinese = openNext(chat, RecipeChineseActivity.class);
        waitUntil("the patient", () -> !latestDialogIsProgress());
        click(chinese, R.id.iv_recipe_chinese_medicine_add);
        assertEquals(chinese.getString(R.string.recipe_029), ShadowToast.getTextOfLatestToast());
        // no herbs: the detail does not open
        click(chinese, R.id.tv_recipe_chinese_medicine_detail);
        // No started activity means the detail screen did not open.
        assertNull(shadowOf(chinese).getNextStartedActivity());
    }

    @Test
    public void aWesternPrescriptionKeepsTheDoctorsEntriesAndARefusedSaveCanBeRetried() {
        P2PMessageActivity chat = chatWith("李华");
        click(chat, R.id.iv_im_p2p_message_create_case);
        RecipeActivity recipe = openNext(chat, RecipeActivity.class);
        waitUntil("the patient", () -> "李华".equals(text(recipe, R.id.tv_recipe_name)));
        chooseHospital(recipe, R.id.rl_recipe_hospital_bg, "内科");
        click(recipe, R.id.iv_recipe_add_medicine_icon);
        MedicineAddActivity add = openNext(recipe, MedicineAddActivity.class);
        RecyclerView stocked = add.findViewById(R.id.xrv_medicine_add_content);
        waitUntil("the hospital's medicines", () -> !latestDialogIsProgress() && rows(stocked).size() == 4);
        row(stocked, R.id.tv_item_medicine_add_name, "阿莫西林胶囊").performClick();
        returnResult(recipe, add);
        type(recipe, R.id.et_recipe_opinion, "急性咽炎");

        // its usage not chosen yet: refused here, nothing sent
        click(recipe, R.id.tv_common_right_text);
        // Saving before any usage is set is refused on the form itself.
        assertEquals(recipe.getString(R.string.recipe_066), ShadowToast.getTextOfLatestToast());
        assertFalse(recipe.isFinishing());

        // a quantity typed into the box is kept: 500 boxes, more than the hospital holds
        ListView medicines = recipe.findViewById(R.id.lv_recipe_medicine);
        medicines.getAdapter().getView(0, null, medicines).findViewById(R.id.tv_item_recipe_medicine_edit).performClick();
        UsageEditActivity usage = openNext(recipe, UsageEditActivity.class);
        waitUntil("the usage lists", () -> "每日一次".equals(text(usage, R.id.tv_usage_edit_freq)));
        // 500 is typed straight into the number box rather than reached with the add button.
        type(usage, R.id.et_usage_edit_num, "500");
        type(usage, R.id.et_usage_edit_price, "19.9");
        click(usage, R.id.rl_usage_edit_freq_bg);
        RecyclerView choices = latestDialog().findViewById(R.id.rv_dialog_usage_type);
        layout(choices);
        choices.getChildAt(2).performClick();
        click(usage, R.id.tv_usage_edit_save);
        returnResult(recipe, usage);
        // 500 x 19.9 = 9950.00; the form takes this amount, and the refusal below comes from the
        // server.
        assertEquals(String.format(recipe.getString(R.string.recipe_022), "9950.00"), text(recipe, R.id.tv_recipe_total_price));

        // the server refuses it; the save button is back to be tapped again
        click(recipe, R.id.tv_common_right_text);
        waitUntil("the refusal", () -> !latestDialogIsProgress());
        // The toast carries the server's message word for word.
        assertEquals("阿莫西林胶囊数量不正确或库存不足", ShadowToast.getTextOfLatestToast());
        assertFalse(recipe.isFinishing());
        // The right button shows its save label again, so it can be tapped a second time.
        assertEquals(recipe.getString(R.string.recipe_034), text(recipe, R.id.tv_common_right_text));

        // edited again: the frequency chosen before stays; two boxes are saved
        medicines.getAdapter().getView(0, null, medicines).findViewById(R.id.tv_item_recipe_medicine_edit).performClick();
        UsageEditActivity again = openNext(recipe, UsageEditActivity.class);
        waitUntil("the usage lists", () -> !latestDialogIsProgress());
        // The frequency chosen in the first edit is kept.
        assertEquals("每日三次", text(again, R.id.tv_usage_edit_freq));
        type(again, R.id.et_usage_edit_num, "2");
        click(again, R.id.tv_usage_edit_save);
        returnResult(recipe, again);
        // 2 x 19.9 = 39.80, and this time the server accepts.
        assertEquals(String.format(recipe.getString(R.string.recipe_022), "39.80"), text(recipe, R.id.tv_recipe_total_price));
        click(recipe, R.id.tv_common_right_text);
        waitUntil("saved", recipe::isFinishing);
        assertEquals(recipe.getString(R.string.recipe_017), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChinesePrescriptionRefusedByTheServerCanBeSavedAgain() {
        P2PMessageActivity chat = chatWith("陈静");
        click(chat, R.id.iv_im_p2p_message_create_chinese_case);
        RecipeChineseActivity recipe = openNext(chat, RecipeChineseActivity.class);
        waitUntil("the patient", () -> "陈静".equals(text(recipe, R.id.tv_recipe_chinese_name)));
        chooseHospital(recipe, R.id.rl_recipe_chinese_hospital_bg, "中医科");
        addHerb(recipe, "黄", "黄芪");
        click(recipe, R.id.tv_recipe_chinese_medicine_detail);
        RecipeChineseDetailActivity detail = openNext(recipe, RecipeChineseDetailActivity.class);

        // no doses: the server refuses, the save button is back
        type(detail, R.id.et_recipe_chinese_detail_dose, "0");
        click(detail, R.id.tv_common_right_text);
        waitUntil("the refusal", () -> !latestDialogIsProgress());
        assertEquals("剂数至少为1", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(detail.getString(R.string.recipe_034), text(detail, R.id.tv_common_right_text));

        // Entering 7 and saving again succeeds on the same screen.
        type(detail, R.id.et_recipe_chinese_detail_dose, "7");
        click(detail, R.id.tv_common_right_text);
        waitUntil("saved", detail::isFinishing);
        assertEquals(detail.getString(R.string.recipe_017), ShadowToast.getTextOfLatestToast());
    }

    // ---------------- helpers ----------------

    /** Home, the patients tab, the patient's detail and "consult": the chat with that patient. */
    private static P2PMessageActivity chatWith(String name) {
        PatientDetailActivity detail = detailOf(name);
        click(detail, R.id.tv_patient_detail_consulting_online);
        P2PMessageActivity chat = openNext(detail, P2PMessageActivity.class);
        // Each chat this helper opens must show its right-side area, the same check the
        // patients-tab test makes.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_im_p2p_message_right_bg).getVisibility());
        return chat;
    }

    private static CaseRecordsActivity recordsOf(String name) {
        PatientDetailActivity detail = detailOf(name);
        click(detail, R.id.tv_patient_detail_case_records);
        CaseRecordsActivity records = openNext(detail, CaseRecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.xrv_case_records_content);
        // Waits for at least one record and no progress dialog, so callers can search the rows at
        // once.
        waitUntil("the records", () -> !latestDialogIsProgress() && !rows(list).isEmpty());
        return records;
    }

    private static PatientDetailActivity detailOf(String name) {
        // Each call signs in again, so every test starts from its own Home.
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        click(home, R.id.tv_home_tab_patient);
        RecyclerView patients = home.findViewById(R.id.xrv_patient_list_content);
        waitUntil("the patients", () -> !latestDialogIsProgress() && !rows(patients).isEmpty());
        for (View row : rows(patients)) {
            // Rows are matched by prefix because their text is the name followed by the sex; every
            // matching row is clicked, and openNext then takes the started detail.
            if (((TextView) row.findViewById(R.id.tv_item_patient_name)).getText().toString().startsWith(name)) {
                row.performClick();
            }
        }
        return openNext(home, PatientDetailActivity.class);
    }

    /** The hospital picker: its first hospital is chosen already; tapping a department returns both. */
    private static void chooseHospital(Activity recipe, int rowId, String department) {
        click(recipe, rowId);
        RecipeHospitalActivity picker = openNext(recipe, RecipeHospitalActivity.class);
        ListView departments = picker.findViewById(R.id.lv_recipe_department);
        // Departments appearing means the first hospital, which is already selected, has loaded.
        waitUntil("the hospitals", () -> !latestDialogIsProgress() && departments.getAdapter().getCount() > 0);
        ListView hospitals = picker.findViewById(R.id.lv_recipe_hospital);
        assertEquals(HOSPITAL, ((TextView) hospitals.getAdapter().getView(0, null, hospitals)
                .findViewById(R.id.tv_item_recipe_hospital_name)).getText().toString());
        for (int i = 0; i < departments.getAdapter().getCount(); i++) {
            View row = departments.getAdapter().getView(i, null, departments);
            if (department.equals(((TextView) row.findViewById(R.id.tv_item_recipe_department_name)).getText().toString())) {
                // performItemClick runs the list's item-click listener with the matching row,
                // passing the position as the id too.
                departments.performItemClick(row, i, i);
            }
        }
        // The picker's result carries the hospital and the department back to the recipe screen.
        returnResult(recipe, picker);
    }

    /** Opens the herb popup, types a keyword and picks the named herb from what the server finds. */
    private static void addHerb(RecipeChineseActivity recipe, String keyword, String herb) {
        click(recipe, R.id.iv_recipe_chinese_medicine_add);
        // The herb popup is taken from the application's shadow as the most recent PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.et_popup_chinese_medicine_keyword)).setText(keyword);
        RecyclerView found = content.findViewById(R.id.rv_popup_chinese_medicine);
        waitUntil("the herbs", () -> {
            // Each check moves the clock on by 50 and lays out the results list, so the search
            // started by the typed keyword can run and its rows get created.
            advance(50);
            layout(found);
            return found.getChildCount() > 0;
        });
        for (int i = 0; i < found.getChildCount(); i++) {
            View row = found.getChildAt(i);
            // The name must match exactly, and the loop stops at the first such row.
            if (herb.equals(((TextView) row.findViewById(R.id.tv_pop_medicine_name)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        // Picking a herb closes the popup; a name that matches no row leaves it open and fails
        // here.
        assertFalse(popup.isShowing());
    }

    /** The herbs' quantities as their rows show them (drawing a row gives a new herb its usual quantity). */
    private static List<String> counts(ListView herbs) {
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < herbs.getAdapter().getCount(); i++) {
            // Each row is rebuilt from the adapter, so the counts reflect any increments made
            // through the add buttons.
            View row = herbs.getAdapter().getView(i, null, herbs);
            counts.add(((TextView) row.findViewById(R.id.tv_item_recipe_chinese_medicine_count)).getText().toString());
        }
        return counts;
    }

    private static View row(RecyclerView list, int textId, String text) {
        for (View row : rows(list)) {
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        // Fails with the searched text when no row matches.
        throw new AssertionError("no row " + text);
    }
}
