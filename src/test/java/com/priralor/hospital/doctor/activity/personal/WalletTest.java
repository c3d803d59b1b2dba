/*
 * Drives the doctor app's wallet under Robolectric as a signed-in user would, and checks each
 * screen against what the stub server holds. openWallet signs in and reaches WalletActivity. The
 * tests then branch to the points screen, the withdrawal screen or the exchange screen.
 * serverWallet reads the server back with the same token the app stored. Screens started for a
 * result are handed back by returnTo, which delivers the child's result and waits for the wallet
 * to reload before the next assertion.
 */
package com.priralor.hospital.doctor.activity.personal;

import static com.priralor.hospital.doctor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.library.base.utils.sharedpreferences.impls.DataManagerSPImpl;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.home.HomeActivity;
import com.priralor.hospital.doctor.http.ApiUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;

/** The wallet from the personal tab: balances, points history, withdrawal and the corn write-off. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Signs in, opens the personal tab and the wallet, and waits for its balances. */
    static WalletActivity openWallet() {
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        click(home, R.id.tv_home_tab_personal);
        click(home, R.id.rl_personal_score_money);
        WalletActivity wallet = openNext(home, WalletActivity.class);
        TextView score = wallet.findViewById(R.id.tv_score);
        // Both conditions are needed: the score text fills in when the balances arrive, and the
        // progress dialog closing shows the request has ended, so callers can read every balance
        // view at once.
        waitUntil("the balances", () -> score.getText().length() > 0 && !latestDialogIsProgress());
        return wallet;
    }

    /** What the server holds for the signed-in doctor's wallet. */
    static JSONObject serverWallet(Activity activity) {
        // Goes straight to the server with the token the app saved at sign-in, apart from the UI,
        // so assertions compare what the screen shows with a separate read; only the data object
        // of the reply is returned.
        return post(ApiUrl.WITHDRAW_INIT_URL, "token=" + DataManagerSPImpl.getInstance(activity).getStrToken())
                .getJSONObject("data");
    }

    /** Hands a finished screen's result back to the wallet and waits for its reload. */
    static void returnTo(WalletActivity wallet, Intent started, Activity child) {
        // The started intent is passed as the request so the wallet can match the result to it;
        // the result code and data are copied as the child set them before finishing.
        shadowOf(wallet).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitUntil("the reload", () -> !latestDialogIsProgress());
    }

    /** The texts of the given views in each row of the list. */
    static List<List<String>> rows(RecyclerView list, int... ids) {
        // A RecyclerView binds no children until it is measured and laid out; a fixed 1080 by 1920
        // frame makes it bind the rows that fit, so only those rows are read, not the whole
        // adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without the first id are skipped; ids must hold at least one id, and every id
            // given must name a TextView in each kept row, or the cast or getText fails.
            if (row.findViewById(ids[0]) == null) {
                continue;
            }
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
            rows.add(texts);
        }
        return rows;
    }

    static ScoreActivity openScore(WalletActivity wallet) {
        // Tapping the points area of the wallet opens the points screen.
        click(wallet, R.id.ll_wallet_my_bg);
        return openNext(wallet, ScoreActivity.class);
    }

    @Test
    public void walletShowsTheBalanceAndThePointsHistorySignedByType() {
        WalletActivity wallet = openWallet();
        String points = text(wallet, R.id.tv_score);
        // The wallet's points must equal the server's withdraw_point field as text, with no
        // formatting added.
        assertEquals(serverWallet(wallet).getString("withdraw_point"), points);

        ScoreActivity score = openScore(wallet);
        assertEquals(points, text(score, R.id.tv_score));
        // Switches the points screen to its points tab before the history is read.
        click(score, R.id.ll_score_point_bg);
        List<List<String>> history = rows(score.findViewById(R.id.rv_score_content),
                R.id.tv_item_score_title, R.id.tv_item_score);
        // 邀请奖励与两张已支付处方（30×4、25×2）的收益
        assertTrue(history.toString(), history.contains(List.of("邀请患者奖励", "+150")));
        assertTrue(history.toString(), history.contains(List.of("处方收益", "+120")));
        assertTrue(history.toString(), history.contains(List.of("处方收益", "+50")));
        // Each row's amount is parsed with its plus sign stripped, so a minus row would subtract;
        // if these three rows were the only ones, 150 + 120 + 50 = 320 would have to equal the
        // balance.
        int sum = 0;
        for (List<String> row : history) {
            sum += Integer.parseInt(row.get(1).replace("+", ""));
        }
        assertEquals(points, String.valueOf(sum));
    }

    @Test
    public void pointsOpenedBeforeTheWalletLoadsSwitchTabsWithAnEmptyList() {
        HomeActivity home = signedInHome(PHONE, PASSWORD);
        click(home, R.id.tv_home_tab_personal);
        click(home, R.id.rl_personal_score_money);
        ScoreActivity score;
        // the server's answer is held back: the points are tapped before the wallet has loaded
        synchronized (AppServer.class) {
            score = openScore(openNext(home, WalletActivity.class));
        }
        // Once the block ends the server may answer, but the screen was opened before the wallet's
        // data, so all three tab taps must leave the list without an adapter and must not close
        // the screen.
        RecyclerView list = score.findViewById(R.id.rv_score_content);
        click(score, R.id.ll_score_withdraw_bg);
        click(score, R.id.ll_score_point_bg);
        click(score, R.id.ll_score_cron_bg);
        assertNull(list.getAdapter());
        assertFalse(score.isFinishing());
    }

    @Test
    public void withdrawalSendsTheCashAndTheWalletShowsItsRecord() {
        WalletActivity wallet = openWallet();
        String cash = serverWallet(wallet).getString("withdraw_cash_total");
        // A positive cash balance is needed, otherwise the withdrawal below would be refused
        // rather than sent.
        assertTrue(cash, Double.parseDouble(cash) > 0);

        click(wallet, R.id.tv_wallet_withdrawal);
        // Peeked, not taken, so openNext still finds it; the same intent is kept as the request
        // for returnTo.
        Intent started = shadowOf(wallet).peekNextStartedActivity();
        WithdrawalActivity withdrawal = openNext(wallet, WithdrawalActivity.class);
        assertEquals("￥" + cash, text(withdrawal, R.id.tv_withdrawal_money));
        type(withdrawal, R.id.et_withdrawal_name, "王明");
        type(withdrawal, R.id.et_withdrawal_account, "wangming@alipay.example");
        click(withdrawal, R.id.tv_withdrawal_save);
        // Submission does not finish at once; the screen finishing marks that the server has
        // answered.
        waitUntil("the withdrawal", withdrawal::isFinishing);
        assertEquals(withdrawal.getString(R.string.withdrawal_013), ShadowToast.getTextOfLatestToast());
        // The result code is checked here because returnTo forwards it unchanged to the wallet.
        assertEquals(Activity.RESULT_OK, shadowOf(withdrawal).getResultCode());
        returnTo(wallet, started, withdrawal);

        // The newest record sits first in withdrawList, holding the full cash amount and the
        // account typed.
        JSONObject held = serverWallet(wallet).getJSONArray("withdrawList").getJSONObject(0);
        assertEquals(cash, held.getString("withdrawCash"));
        assertEquals("wangming@alipay.example", held.getString("aliAccount"));

        // 余额已提走：再开提现页显示 0，提交被拒
        click(wallet, R.id.tv_wallet_withdrawal);
        WithdrawalActivity again = openNext(wallet, WithdrawalActivity.class);
        assertEquals("￥0.00", text(again, R.id.tv_withdrawal_money));
        type(again, R.id.et_withdrawal_name, "王明");
        type(again, R.id.et_withdrawal_account, "wangming@alipay.example");
        click(again, R.id.tv_withdrawal_save);
        assertEquals(again.getString(R.string.withdrawal_012), ShadowToast.getTextOfLatestToast());
        // Refused: the screen stays open and nothing is sent.
        assertFalse(again.isFinishing());

        ScoreActivity score = openScore(wallet);
        // The withdraw tab lists the record with its payee, status text and amount; only the first
        // row is compared.
        click(score, R.id.ll_score_withdraw_bg);
        List<String> record = rows(score.findViewById(R.id.rv_score_content), R.id.tv_item_score_money_name,
                R.id.tv_item_score_money_status, R.id.tv_item_money).get(0);
        assertEquals(List.of("收款人：wangming@alipay.example", score.getString(R.string.score_money_012), "￥" + cash), record);
    }

    @Test
    public void withdrawalWithAnEmptyFieldIsRefused() {
        WalletActivity wallet = openWallet();
        // The count before is kept to show that neither refused attempt reached the server.
        int before = serverWallet(wallet).getJSONArray("withdrawList").size();
        click(wallet, R.id.tv_wallet_withdrawal);
        WithdrawalActivity withdrawal = openNext(wallet, WithdrawalActivity.class);

        type(withdrawal, R.id.et_withdrawal_account, "wangming@alipay.example");
        click(withdrawal, R.id.tv_withdrawal_save);
        // With the name empty its message comes first even though the account is filled.
        assertEquals(withdrawal.getString(R.string.withdrawal_010), ShadowToast.getTextOfLatestToast());
        type(withdrawal, R.id.et_withdrawal_name, "王明");
        // An account of a single space counts as empty and gets the account message.
        type(withdrawal, R.id.et_withdrawal_account, " ");
        click(withdrawal, R.id.tv_withdrawal_save);
        assertEquals(withdrawal.getString(R.string.withdrawal_011), ShadowToast.getTextOfLatestToast());
        assertFalse(withdrawal.isFinishing());

        assertEquals(before, serverWallet(wallet).getJSONArray("withdrawList").size());
    }

    @Test
    public void cornWriteOffTakesThePointsAndShowsTheDeduction() {
        WalletActivity wallet = openWallet();
        String points = text(wallet, R.id.tv_score);
        // The exchange needs points to convert.
        assertTrue(points, Integer.parseInt(points) > 0);

        click(wallet, R.id.tv_wallet_exchange);
        Intent started = shadowOf(wallet).peekNextStartedActivity();
        CronActivity cron = openNext(wallet, CronActivity.class);
        assertEquals("可兑换积分：" + points, text(cron, R.id.tv_cron_point));
        // The rate is 0.5 in float arithmetic, so the text carries a decimal: 320 points would
        // read 兑换币：160.0.
        assertEquals("兑换币：" + Integer.parseInt(points) * 0.5f,
                text(cron, R.id.tv_cron_cron));
        type(cron, R.id.et_cron_address, "0xC0FFEE");
        click(cron, R.id.tv_cron_save);
        waitUntil("the write-off", cron::isFinishing);
        assertEquals(cron.getString(R.string.score_money_022), ShadowToast.getTextOfLatestToast());
        returnTo(wallet, started, cron);
        // One exchange takes all the points, so the reloaded wallet reads 0.
        assertEquals("0", text(wallet, R.id.tv_score));
        assertEquals("0xC0FFEE", serverWallet(wallet).getJSONArray("cronList").getJSONObject(0).getString("coinAddress"));

        ScoreActivity score = openScore(wallet);
        RecyclerView list = score.findViewById(R.id.rv_score_content);
        // The points screen opens on the exchange record: the amount in points, the status text
        // and the rate.
        assertEquals(List.of(points, score.getString(R.string.score_money_012), "兑换比例：0.5"),
                rows(list, R.id.tv_item_score, R.id.tv_item_score_money_status, R.id.tv_item_rate).get(0));
        click(score, R.id.ll_score_point_bg);
        // The points tab then shows the write-off as a negative row with the same amount.
        assertEquals(List.of("积分兑换玉米", "-" + points), rows(list, R.id.tv_item_score_title, R.id.tv_item_score).get(0));

        // 没有积分了：再申请被拒
        click(wallet, R.id.tv_wallet_exchange);
        CronActivity again = openNext(wallet, CronActivity.class);
        type(again, R.id.et_cron_address, "0xC0FFEE");
        click(again, R.id.tv_cron_save);
        // With a balance of 0 the submission is refused with its own message and the screen stays
        // open.
        assertEquals(again.getString(R.string.score_money_031), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
