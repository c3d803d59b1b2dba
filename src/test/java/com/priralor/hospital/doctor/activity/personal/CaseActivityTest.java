/*
 * Drives the prescription statistics screen, which is reached from the personal tab of a signed-in
 * Home, and checks its figures against its own lists. The single test reads the three money labels
 * and checks that the total equals paid plus unpaid. It then sums the paid list and the unpaid
 * list against those labels. Finally it picks the previous month in the wheel dialog and checks
 * that month's fixed figures. The helpers money, rows and sum turn the shown texts into BigDecimal
 * values, so amounts compare exactly; rows reuses the row reader of WalletTest.
 */
package com.priralor.hospital.doctor.activity.personal;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.library.wheel.WheelView;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

/** Prescription statistics from the personal tab: month totals, paid and unpaid lists, another month. */
@RunWith(RobolectricTestRunner.class)
public class CaseActivityTest {

    /**
     * Parses the text after the yuan sign, so "￥25.00" gives 25.00 with scale 2. When the sign is
     * absent, indexOf returns -1 and the whole text is parsed instead.
     */
    private static BigDecimal money(String shown) {
        return new BigDecimal(shown.substring(shown.indexOf('￥') + 1));
    }

    /** The rows of the list shown: patient, money, pay time. */
    private static List<List<String>> rows(CaseActivity screen) {
        RecyclerView list = screen.findViewById(R.id.xrv_case_content);
        return WalletTest.rows(list, R.id.tv_item_case_name, R.id.tv_item_case_money, R.id.tv_item_case_time);
    }

    /**
     * Adds the money column (index 1) of every row. An empty list gives BigDecimal.ZERO, whose
     * scale is 0 rather than 2.
     */
    private static BigDecimal sum(List<List<String>> rows) {
        BigDecimal sum = BigDecimal.ZERO;
        for (List<String> row : rows) {
            sum = sum.add(money(row.get(1)));
        }
        return sum;
    }

    @Test
    public void monthTotalsWithPaidAndUnpaidListsAndAnotherMonth() {
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        click(home, R.id.tv_home_tab_personal);
        click(home, R.id.rl_personal_case_records);
        CaseActivity screen = openNext(home, CaseActivity.class);
        // Waits until the total carries the yuan sign and the loading dialog has closed, so the
        // labels read below come from the server's reply and not from the layout's first text.
        waitUntil("the statistics", () -> text(screen, R.id.tv_case_total_money).startsWith("￥") && !latestDialogIsProgress());

        // 本月：两张处方，已支付 25×2，未支付 28.5×1（其他测试可能再开或支付，所以核对合计与明细）
        BigDecimal total = money(text(screen, R.id.tv_case_total_money));
        BigDecimal paid = money(text(screen, R.id.tv_case_mouth_pay_money));
        BigDecimal unpaid = money(text(screen, R.id.tv_case_mouth_not_pay_money));
        // BigDecimal.equals also compares scale, so both sides must come from two-decimal texts.
        // The test checks the labels against each other and against the rows rather than fixed
        // sums, because other tests may change this month.
        assertEquals(total, paid.add(unpaid));
        List<List<String>> paidRows = rows(screen);
        // The paid list is the one shown when the screen opens.
        assertFalse(paidRows.isEmpty());
        assertEquals(paid, sum(paidRows));
        for (List<String> row : paidRows) {
            // A paid row carries its pay time, while every unpaid row checked below has an empty
            // time column.
            assertFalse(row.toString(), row.get(2).isEmpty());
        }
        // The unpaid title switches the same RecyclerView to the unpaid list, so rows reads that
        // list afterwards.
        click(screen, R.id.ll_case_not_pay_title_bg);
        waitUntil("the unpaid list", () -> !latestDialogIsProgress());
        List<List<String>> unpaidRows = rows(screen);
        assertEquals(unpaid, sum(unpaidRows));
        for (List<String> row : unpaidRows) {
            assertTrue(row.toString(), row.get(2).isEmpty());
        }

        // 上个月：一张已支付的 30×4（一月时它在去年，而请求不带年份，这时查十二月，没有处方）
        int month = LocalDate.now().getMonthValue() == 1 ? 12 : LocalDate.now().getMonthValue() - 1;
        // Only the month number picks the expected figure: 12 expects ￥0.00, and any other month
        // expects the single paid prescription.
        String held = month == 12 ? "￥0.00" : "￥120.00";
        click(screen, R.id.ll_case_choose_mouth_bg);
        Dialog dialog = latestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_dialog_mouth)).setCurrentItem(month - 1);
        clickInDialog(dialog, R.id.tv_dialog_mouth_ok);
        waitUntil("the month", () -> !latestDialogIsProgress());
        assertEquals(month + "月已支付", text(screen, R.id.tv_case_mouth_pay_title));
        assertEquals(held, text(screen, R.id.tv_case_total_money));
        assertEquals(held, text(screen, R.id.tv_case_mouth_pay_money));
        assertEquals("￥0.00", text(screen, R.id.tv_case_mouth_not_pay_money));
        // After a month is chosen the list stays empty until one of the titles is clicked.
        assertTrue(rows(screen).isEmpty());
        click(screen, R.id.ll_case_pay_title_bg);
        waitUntil("the paid list", () -> !latestDialogIsProgress());
        List<List<String>> rows = rows(screen);
        // setScale(2) makes an empty list's zero print as "0.00", to match "￥0.00". Without it the
        // sum would print "0", and the December case would fail.
        assertEquals(held, "￥" + sum(rows).setScale(2));
        for (List<String> row : rows) {
            assertTrue(row.toString(), row.get(0).startsWith("患者：") && !row.get(2).isEmpty());
        }
    }
}
