/*
 * Checks the account screen and the record lists it opens: recharges, rewards and spending, plus
 * the login gate. account() opens the balance screen from the me tab and waits for its coin text.
 * Tests then reach each list with next() and count its rows with rows(), whose totals include a
 * footer row, so one record reads as 1 + 1. The reward test calls close() between screens, so each
 * fromMe() starts again from a new main screen.
 */
package com.weltevia.reader.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.UserRecord;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.BindAccountActivity;
import com.weltevia.reader.ui.activity.BindPhoneActivity;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.ConsumptionRecordActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.PayRecordActivity;
import com.weltevia.reader.ui.activity.PersonAccountActivity;
import com.weltevia.reader.ui.activity.RewordRecordActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.ui.adapter.SubscribeRecordAdapter;
import com.weltevia.reader.view.recyclerview.adapter.BaseViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class RecordsTest extends WalletTest {

    private PersonAccountActivity account() {
        PersonAccountActivity activity = fromMe(R.id.account_money_rl, PersonAccountActivity.class);
        TextView coins = activity.findViewById(R.id.cartoon_money_tv);
        // The balance loads asynchronously, and empty text means it has not arrived, so every
        // later read of this screen depends on this wait.
        TestServer.waitFor(() -> coins.getText().length() > 0);
        return activity;
    }

    @Test
    public void accountShowsTheBalanceAndOpensRechargeAndRecords() {
        server.fund(login(), 120);
        PersonAccountActivity activity = account();
        assertEquals("120", ((TextView) activity.findViewById(R.id.cartoon_money_tv)).getText().toString());
        // Funding adds only to the coin balance, so reading coins stay at 0.
        assertEquals("0", ((TextView) activity.findViewById(R.id.read_money_tv)).getText().toString());

        activity.findViewById(R.id.pay_tv).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebH5Activity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("pay", pay.intent.getAction());
        assertEquals(48, pay.requestCode);

        activity.findViewById(R.id.sub_record_rl).performClick();
        // The spending records open for a result too, with request code 50.
        assertEquals(50, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void rechargeRecordsLoadPageByPageThenShowTheFooter() {
        String uid = login();
        for (int i = 1; i <= 21; i++) {
            // Fundings of 1 to 21 make 21 records totalling 1 + 2 + ... + 21 = 231, the sum the
            // header starts with.
            server.fund(uid, i);
        }
        PersonAccountActivity account = account();
        account.findViewById(R.id.pay_record_rl).performClick();
        PayRecordActivity records = next(account, PayRecordActivity.class);
        assertTrue(((TextView) records.findViewById(R.id.account_money_tv)).getText().toString().startsWith("231 "));
        View list = records.findViewById(R.id.swipe_target);
        // The first page holds exactly 20 rows.
        assertEquals(20, rows(list, 20));

        // Called directly instead of scrolling. It fetches the 21st record and then the footer,
        // because the list is exhausted: 22 rows.
        records.onLoadMore();
        assertEquals(21 + 1, rows(list, 22));
    }

    private RewordRecordActivity rewardRecords() {
        PersonAccountActivity account = account();
        account.findViewById(R.id.reword_record_rl).performClick();
        return next(account, RewordRecordActivity.class);
    }

    /** Two accounts, each: no rewards, then a phone bound from linked accounts gives that account 50 reading coins and a record. */
    @Test
    public void rewardRecordsAreEmptyUntilBindingAPhoneGivesFiftyReadingCoins() throws Exception {
        // Runs twice, each time with a new account, so the bonus must be given per account and not
        // once for the app.
        for (int i = 0; i < 2; i++) {
            login();
            View empty = rewardRecords().findViewById(R.id.empty_view);
            TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            // Tears down the reward screen and its main screen, so the next fromMe() builds a new
            // one.
            close();
            BindAccountActivity accounts = fromMe(R.id.bind_account_rl, BindAccountActivity.class);
            TextView phoneRow = accounts.findViewById(R.id.phone_bind_tv);
            TestServer.waitFor(() -> "绑定手机即送50阅读币".equals(phoneRow.getText().toString()));
            accounts.findViewById(R.id.phone_rl).performClick();
            BindPhoneActivity bind = next(accounts, BindPhoneActivity.class);
            // An 11-digit number, 139 followed by 8 random digits from 10000000 to 99999999, so
            // the two rounds almost surely bind different phones.
            String phone = "139" + (10000000 + new Random().nextInt(90000000));
            ((EditText) bind.findViewById(R.id.phone_et)).setText(phone);
            bind.findViewById(R.id.get_verify_code_tv).performClick();
            // The code exists on the server only after the tap's request completes, so it is
            // polled for before it is typed in.
            TestServer.waitFor(() -> server.verifyCode(phone) != null);
            ((EditText) bind.findViewById(R.id.verify_code_et)).setText(server.verifyCode(phone));
            bind.findViewById(R.id.confirm_tv).performClick();
            // The bind screen finishes once the server accepts the code.
            TestServer.waitFor(bind::isFinishing);
            close();

            View list = rewardRecords().findViewById(R.id.swipe_target);
            // The reading-coin balance on the main screen refreshes asynchronously, so it is
            // waited for.
            TextView readingCoins = MainActivity.getInstance().findViewById(R.id.read_money_tv);
            TestServer.waitFor(() -> "50".equals(readingCoins.getText().toString()));
            assertEquals(1 + 1, rows(list, 2));
            // The only record is the 50 reading-coin bonus, shown with a plus sign.
            assertEquals("+50", ((TextView) layout(list).getChildAt(0).findViewById(R.id.reword_money_tv)).getText().toString());
            close();
        }
    }

    @Test
    public void spendingRecordsListPurchasesAndTips() {
        server.fund(login(), 500);
        Map<String, String> buy = AbsHashParams.getMap();
        buy.put("bid", "1");
        buy.put("cid", "106");
        // The purchase of chapter 106 in book 1 and the tip of 100 to book 2 go through the API,
        // not the screens.
        assertTrue(BookApi.getInstance().chapterBuy(buy).toBlocking().first().isSuccess());
        Map<String, String> tip = AbsHashParams.getMap();
        tip.put("bid", "2");
        tip.put("rewardsMoney", "100");
        assertTrue(BookApi.getInstance().rewardProp(tip).toBlocking().first().isSuccess());

        PersonAccountActivity account = account();
        account.findViewById(R.id.sub_record_rl).performClick();
        ConsumptionRecordActivity records = next(account, ConsumptionRecordActivity.class);
        ViewPager pager = records.findViewById(R.id.view_pager);
        // Page 0 of the pager lists purchases and page 1 lists tips, each with one record plus the
        // footer.
        View purchases = pager.getChildAt(0).findViewById(R.id.swipe_target);
        assertEquals(1 + 1, rows(purchases, 2));
        View tips = pager.getChildAt(1).findViewById(R.id.swipe_target);
        assertEquals(1 + 1, rows(tips, 2));

        layout(purchases).getChildAt(0).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The purchase row opens the detail of the book it was bought in, book 1.
        assertEquals("1", detail.getStringExtra("BookId"));
    }

    /** A spending row that showed both amounts, bound again to a record of one amount, shows its coin label. */
    @Test
    public void aReusedSpendingRowShowsTheCoinLabelOfASingleAmount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserRecord both = new UserRecord(), one = new UserRecord();
        both.setChapterMoney(5);
        both.setBonusMoney(3);
        // both carries a chapter amount and a bonus amount; one carries only the chapter amount,
        // with its gift amount "0".
        both.setVipMoney("5");
        both.setGiftMoney("3");
        one.setChapterMoney(5);
        one.setVipMoney("5");
        one.setGiftMoney("0");
        // Covers the default adapter and the one built with "works", and each must pass on its
        // own.
        for (SubscribeRecordAdapter adapter : new SubscribeRecordAdapter[]{new SubscribeRecordAdapter(activity), new SubscribeRecordAdapter(activity, "works")}) {
            adapter.setListItem(Arrays.asList(both, one));
            // One view holder is bound to both records in turn, as a recycled row is, so the
            // second bind must leave the coin label visible whatever the first bind set.
            BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            assertEquals(View.VISIBLE, row.getView(R.id.money_type_tv).getVisibility());
        }
    }

    @Test
    public void loggedOutTheAccountAsksForLoginAndClosesWithoutIt() {
        PersonAccountActivity activity = fromMe(R.id.account_money_rl, PersonAccountActivity.class);
        // Without login(), the account screen starts the login screen for a result as soon as it
        // opens.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // A cancelled login makes the account screen finish itself.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
