/*
 * Checks the VIP screen in three states (VIP, not VIP and logged out) and cancelling monthly
 * renewal from settings. autoPay() reads the renewal flag from the server, so the cancel tests
 * check the server's state and not just the toast.
 */
package com.weltevia.reader.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.ui.activity.CancelMonthlyActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.MyVipActivity;
import com.weltevia.reader.ui.activity.RecommendMoreListActivity;
import com.weltevia.reader.ui.activity.SettingActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VipTest extends WalletTest {

    private static String text(MyVipActivity activity, int id) {
        // Reads a TextView's current text; callers poll it because the screen fills in
        // asynchronously.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean autoPay() {
        return BookApi.getInstance().getUserInfo(AbsHashParams.getMap()).toBlocking().first().getData().isAutoPay();
    }

    @Test
    public void vipScreenShowsTheStateAndOpensTheMonthlyPayPage() {
        server.setVip(login(), true);
        MyVipActivity activity = fromMe(R.id.account_vip_rl, MyVipActivity.class);
        // Waits for the VIP state text, and the other fields are read only after it.
        TestServer.waitFor(() -> text(activity, R.id.tv_vip_state).equals(activity.getString(R.string.text_vip_tip)));
        assertTrue(text(activity, R.id.tv_vip_date).endsWith("到期"));
        assertEquals(activity.getString(R.string.text_btn_vip_tip_title), text(activity, R.id.tv_vip_tip_title));
        // A VIP sees the tip block and no buy button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_vip_pay).getVisibility());
        GridView books = activity.findViewById(R.id.sameBookView).findViewById(R.id.gridView);
        // The same-book grid fills separately, so it gets its own wait for a count of 2.
        TestServer.waitFor(() -> books.getAdapter().getCount() == 2);

        activity.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), pay.getComponent().getClassName());
        // The pay button opens the web page with action monthly, where a recharge uses the action
        // pay.
        assertEquals("monthly", pay.getAction());

        activity.findViewById(R.id.btn_vip_area).performClick();
        Intent area = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendMoreListActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("monthly", area.getStringExtra("category_type"));
    }

    @Test
    public void withoutVipThePayButtonShows() {
        login();
        MyVipActivity activity = fromMe(R.id.account_vip_rl, MyVipActivity.class);
        TestServer.waitFor(() -> text(activity, R.id.tv_vip_state).equals(activity.getString(R.string.text_vip_no)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_vip_pay).getVisibility());
        // Without VIP, the buy button shows and the tip block is gone, the reverse of the VIP
        // screen.
        assertEquals(View.GONE, activity.findViewById(R.id.vip_tip_layout).getVisibility());
    }

    @Test
    public void loggedOutThePayButtonAsksForLogin() {
        MyVipActivity loggedOut = fromMe(R.id.account_vip_rl, MyVipActivity.class);
        // Logged out, the state text is already set when the screen opens, so no wait comes first.
        assertEquals(loggedOut.getString(R.string.text_vip_login), text(loggedOut, R.id.tv_vip_state));
        loggedOut.findViewById(R.id.btn_vip_pay).performClick();
        // Here the login screen is started plainly, not for a result.
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelMonthlyStopsTheRenewalAfterConfirming() {
        server.setVip(login(), true);
        SettingActivity settings = fromMe(R.id.set_rl, SettingActivity.class);
        settings.findViewById(R.id.cancel_monthly_rl).performClick();
        CancelMonthlyActivity activity = next(settings, CancelMonthlyActivity.class);
        activity.findViewById(R.id.cancel_alipay_rl).performClick();
        // Declining leaves renewal on, as checked on the server.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(autoPay());

        activity.findViewById(R.id.cancel_wechat_rl).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Waits for the success toast, then checks that the server turned renewal off.
        TestServer.waitFor(() -> activity.getString(R.string.text_cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(autoPay());
    }

    @Test
    public void cancelWithoutRenewalShowsTheRefusal() {
        login();
        SettingActivity settings = fromMe(R.id.set_rl, SettingActivity.class);
        settings.findViewById(R.id.cancel_monthly_rl).performClick();
        CancelMonthlyActivity activity = next(settings, CancelMonthlyActivity.class);
        activity.findViewById(R.id.cancel_alipay_rl).performClick();
        // This account never had VIP, so confirming yields the refusal toast instead of success.
        answer(DialogInterface.BUTTON_POSITIVE);
        TestServer.waitFor(() -> "您没有开通自动续费".equals(ShadowToast.getTextOfLatestToast()));
    }
}
