/*
 * Tests of the linked-accounts screen. They check what it shows for a user with and without a
 * phone, that the third-party rows only report failure, how the phone is changed, and that a
 * logged-out user is sent to log in. Each flow starts on the me tab or on the screen itself and
 * follows the screens it opens through next and returnTo.
 */
package com.weltevia.reader.account;

import android.content.Intent;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.ui.activity.BindAccountActivity;
import com.weltevia.reader.ui.activity.BindPhoneActivity;
import com.weltevia.reader.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindAccountTest extends AccountTest {

    private static String masked(String phone) {
        // Keeps the first three and last four digits, so 13912345678 becomes 139****5678.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    @Test
    public void linkedAccountsShowThePhoneChangeItAndNeverAuthoriseAThirdParty() throws Exception {
        String phone = phoneUser("secret1");
        ActivityController<MainActivity> main = meTab();
        logInFromMeTab(main, phone, "secret1");
        meView(main, R.id.bind_account_rl).performClick();
        BindAccountActivity accounts = next(main.get(), BindAccountActivity.class);
        // The phone row fills in once the user's details come back from the server.
        waitFor(() -> masked(phone).equals(text(accounts, R.id.phone_bind_tv)));
        assertEquals(accounts.getString(R.string.text_unbind), text(accounts, R.id.qq_bind_tv));

        for (int row : new int[]{R.id.qq_rl, R.id.sina_rl, R.id.wx_rl}) {
            // Cleared each time so the wait below sees this row's toast, not the previous row's.
            ShadowToast.reset();
            accounts.findViewById(row).performClick();
            waitFor(() -> accounts.getString(R.string.text_bind_fail).equals(ShadowToast.getTextOfLatestToast()));
        }

        accounts.findViewById(R.id.phone_rl).performClick();
        // The phone row asks first, and confirming opens the change screen.
        confirm();
        BindPhoneActivity change = next(accounts, BindPhoneActivity.class);
        assertEquals("changePhone", change.getIntent().getAction());
        assertEquals(accounts.getString(R.string.text_change_phone), text(change, R.id.title_tv));
        String newPhone = newPhone();
        bindPhone(change, newPhone, null);
        waitFor(change::isFinishing);
        returnTo(accounts, change);
        // After the result comes back, the row shows the new phone, masked the same way.
        waitFor(() -> masked(newPhone).equals(text(accounts, R.id.phone_bind_tv)));
    }

    @Test
    public void loggedOutItAsksToLogInAndClosesWithoutIt() {
        BindAccountActivity accounts = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        LoginActivity login = next(accounts, LoginActivity.class);
        login.findViewById(R.id.back_iv).performClick();
        returnTo(accounts, login);
        // Leaving the login screen without logging in closes this screen too, and its rows stay
        // disabled.
        assertTrue(accounts.isFinishing());
        assertFalse(accounts.findViewById(R.id.qq_rl).isEnabled());
    }

    @Test
    public void withoutAPhoneTheRowBindsOneAtOnce() {
        ActivityController<MainActivity> main = meTab();
        // server.account gives a user without a phone, so the phone row shows its offer text.
        logInFromMeTab(main, server.account("secret1"), "secret1");
        meView(main, R.id.bind_account_rl).performClick();
        BindAccountActivity accounts = next(main.get(), BindAccountActivity.class);
        waitFor(() -> "绑定手机即送50阅读币".equals(text(accounts, R.id.phone_bind_tv)));
        // There is no confirm here: with no phone, the row opens the bind screen at once, in
        // bindPhone mode.
        accounts.findViewById(R.id.phone_rl).performClick();
        assertEquals("bindPhone", next(accounts, BindPhoneActivity.class).getIntent().getAction());
    }
}
