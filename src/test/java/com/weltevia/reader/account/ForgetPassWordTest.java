/*
 * Tests of password reset from the login screen. A registered phone gets a code, sets a new
 * password and returns to the login form with the phone filled in, where the new password works.
 * An unknown phone gets no code, and a wrong code leaves the screen open.
 */
package com.weltevia.reader.account;

import android.view.View;

import com.weltevia.reader.R;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.ForgetPassWordActivity;
import com.weltevia.reader.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPassWordTest extends AccountTest {

    private ForgetPassWordActivity open(LoginActivity login) {
        login.findViewById(R.id.forget_password_tv).performClick();
        return next(login, ForgetPassWordActivity.class);
    }

    @Test
    public void aNewPasswordBringsThePhoneBackToTheLoginForm() throws Exception {
        String phone = phoneUser("secret1");
        // The phone field starts empty, so the phone on the form after the reset comes from the
        // reset screen.
        LoginActivity login = LoginTest.login("", "secret1");
        ForgetPassWordActivity forget = open(login);
        type(forget, R.id.phone_et, phone);
        forget.findViewById(R.id.get_verify_code_tv).performClick();
        waitFor(() -> forget.getString(R.string.text_verify_success).equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server only after the success toast, when the server has one.
        type(forget, R.id.verify_code_et, server.verifyCode(phone));
        type(forget, R.id.password_et, "secret2");
        forget.findViewById(R.id.confirm_tv).performClick();
        waitFor(forget::isFinishing);

        returnTo(login, forget);
        assertEquals(phone, text(login, R.id.phone_et));
        assertEquals("", text(login, R.id.password_et));
        // The password is cleared, so the login button stays off until one is typed.
        assertFalse(login.findViewById(R.id.login_tv).isEnabled());
        type(login, R.id.password_et, "secret2");
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
        assertTrue(UserInfoManager.getInstance().getLoginStatus());
    }

    @Test
    public void anUnknownPhoneGetsNoCodeAndAWrongCodeChangesNothing() throws Exception {
        ForgetPassWordActivity forget = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        View getCode = forget.findViewById(R.id.get_verify_code_tv);
        type(forget, R.id.phone_et, newPhone());
        getCode.performClick();
        waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused phone leaves the button usable.
        assertTrue(getCode.isEnabled());

        type(forget, R.id.phone_et, phoneUser("secret1"));
        getCode.performClick();
        // A registered phone disables the button and shows the success toast.
        waitFor(() -> !getCode.isEnabled() && forget.getString(R.string.text_verify_success).equals(ShadowToast.getTextOfLatestToast()));
        // Seven digits, a code the server did not send.
        type(forget, R.id.verify_code_et, "0000000");
        type(forget, R.id.password_et, "secret2");
        forget.findViewById(R.id.confirm_tv).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the screen open for another try.
        assertFalse(forget.isFinishing());
    }
}
