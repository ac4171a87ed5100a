/*
 * Tests RegisterActivity, opened from LoginActivity, for phone registration with a code from the
 * server, the local form checks, the resend countdown and the agreement link. The countdown runs
 * on the main looper, so tests move it forward with idleMainLooper instead of sleeping.
 */
package com.weltevia.reader.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.weltevia.reader.R;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.RegisterActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class RegisterTest extends AccountTest {

    /**
     * Opens the register screen from a login screen and returns it as that screen's next started
     * activity.
     */
    private RegisterActivity open(LoginActivity login) {
        login.findViewById(R.id.go_register_tv).performClick();
        return next(login, RegisterActivity.class);
    }

    @Test
    public void registerByPhoneFromTheLoginScreenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = open(login);
        String phone = newPhone();
        type(register, R.id.phone_et, phone);
        View getCode = register.findViewById(R.id.get_verify_code_tv);
        getCode.performClick();
        // A successful code request disables the button and starts the countdown.
        waitFor(() -> register.getString(R.string.text_verify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(getCode.isEnabled());
        // After one second the label shows the remaining seconds, ending in "s " and the resend
        // text.
        idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(register, R.id.get_verify_code_tv).endsWith("s " + register.getString(R.string.text_get_verify_code_again)));

        // server.verifyCode(phone) returns the code the server issued for this phone.
        type(register, R.id.verify_code_et, server.verifyCode(phone));
        type(register, R.id.password_et, "secret1");
        register.findViewById(R.id.register_tv).performClick();
        waitFor(register::isFinishing);

        assertEquals(phone, UserInfoManager.getInstance().getPhone());
        assertTrue(UserInfoManager.getInstance().getLoginStatus());
        // On success the register screen finishes with a result, and the login screen then
        // finishes with RESULT_OK as well.
        returnTo(login, register);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theFormIsCheckedInOrderBeforeAnythingIsSent() {
        RegisterActivity register = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        View button = register.findViewById(R.id.register_tv);
        // The button enables once all three fields hold text, even when none of them is valid:
        // seven digits, three digits and five characters.
        type(register, R.id.phone_et, "1380000");
        type(register, R.id.verify_code_et, "123");
        assertFalse(button.isEnabled());
        type(register, R.id.password_et, "12345");
        assertTrue(button.isEnabled());

        // Each press reports only the first failing check, in the order phone, code, password.
        // 1380000 fails the phone check. With a valid phone, 123 fails the code check, and with
        // 1234 the password 12345 fails the length check.
        button.performClick();
        assertEquals(register.getString(R.string.text_input_true_phone), ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_et, newPhone());
        button.performClick();
        assertEquals(register.getString(R.string.text_input_verify_wrong), ShadowToast.getTextOfLatestToast());
        type(register, R.id.verify_code_et, "1234");
        button.performClick();
        assertEquals(register.getString(R.string.text_password_length_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        View getCode = register.findViewById(R.id.get_verify_code_tv);
        // Eleven digits that start with 2 still fail the phone check, so no code is asked for and
        // the button stays enabled.
        type(register, R.id.phone_et, "23800001234");
        getCode.performClick();
        assertEquals(register.getString(R.string.text_input_true_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void aCodeForAKnownPhoneIsRefusedAndTheButtonComesBack() throws Exception {
        RegisterActivity register = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        type(register, R.id.phone_et, phoneUser("secret1"));
        View getCode = register.findViewById(R.id.get_verify_code_tv);
        getCode.performClick();
        // For a phone that is already registered, the server's message shows and the button comes
        // back at once, with no countdown.
        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void theCountdownGivesTheButtonBackAfterAMinute() {
        RegisterActivity register = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        type(register, R.id.phone_et, newPhone());
        View getCode = register.findViewById(R.id.get_verify_code_tv);
        getCode.performClick();
        waitFor(() -> register.getString(R.string.text_verify_success).equals(ShadowToast.getTextOfLatestToast()));
        // At 59 seconds the countdown still holds the button. Two more seconds pass sixty, which
        // enables it again and restores the first label.
        idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(getCode.isEnabled());
        idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());
        assertEquals(register.getString(R.string.text_get_verify_code), text(register, R.id.get_verify_code_tv));
    }

    @Test
    public void theAgreementLinkOpensItsPage() {
        RegisterActivity register = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        register.findViewById(R.id.user_agreement_tv).performClick();
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), page.getComponent().getClassName());
        // The agreement opens in WebH5Activity, with its title passed in the navTitle extra.
        assertEquals(register.getString(R.string.text_agreement), page.getStringExtra("navTitle"));
    }
}
