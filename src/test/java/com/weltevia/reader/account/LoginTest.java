/*
 * Drives LoginActivity under Robolectric against the test server the tests share. Each test builds
 * the screen, fills or clicks its views, then uses waitFor to poll until the asynchronous reply
 * shows up in UserInfoManager, a toast, the result code or the next started activity. The login
 * helper only fills the fields, so each test decides when to press the button. UserInfoManager and
 * SharedPreferencesUtil are singletons, so the remembered-account checks read what an earlier
 * login in the same test wrote.
 */
package com.weltevia.reader.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.BindPhoneActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AccountTest {

    /**
     * Builds and fully sets up a fresh LoginActivity and types both fields without pressing login.
     * Passing an empty password leaves the login button disabled.
     */
    static LoginActivity login(String account, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(account);
        ((EditText) login.findViewById(R.id.password_et)).setText(pwd);
        return login;
    }

    @Test
    public void phoneLoginSavesTheUserSendsThePushIdAndRemembersTheAccount() throws Exception {
        String phone = phoneUser("secret1");
        LoginActivity login = login(phone, "");
        View button = login.findViewById(R.id.login_tv);
        // The button stays disabled while the password is empty and turns on as soon as text is
        // typed, as the next two asserts show.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.password_et)).setText("secret1");
        assertTrue(button.isEnabled());

        button.performClick();
        // The request does not finish inside performClick, so the test polls until the screen
        // finishes itself on success.
        waitFor(login::isFinishing);

        assertTrue(UserInfoManager.getInstance().getLoginStatus());
        assertEquals(phone, UserInfoManager.getInstance().getPhone());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String pushId = JPushInterface.getRegistrationID(login);
        // The registration id reaches the server after the login result, so it is polled by uid
        // rather than checked at once.
        waitFor(() -> pushId.equals(server.registerId(UserInfoManager.getInstance().getUid())));

        // A second, new screen reads the account that the first login saved and shows the
        // quick-login panel.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.fast_login_ll).getVisibility());
        // The remembered phone is masked so that only the first three and the last four digits
        // stay: 13800001234 shows as 138****1234.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) again.findViewById(R.id.user_name_tv)).getText().toString());
        // Leaving the quick-login panel for the normal form fills the phone field with the
        // remembered number.
        again.findViewById(R.id.fast_login_tv).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.login_ll).getVisibility());
        assertEquals(phone, ((EditText) again.findViewById(R.id.phone_et)).getText().toString());
    }

    @Test
    public void anAccountWithoutPhoneIsSentToBindOne() {
        // server.account gives a user without a phone, and its uid is typed as the account.
        String uid = server.account("secret1");
        LoginActivity login = login(uid, "secret1");
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The bind screen learns that it came from login through the intent action, not through an
        // extra.
        assertEquals("login_bindPhone", next.getAction());
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndStays() throws Exception {
        LoginActivity login = login(phoneUser("secret1"), "secret2");
        login.findViewById(R.id.login_tv).performClick();

        // The toast text comes from the server, so the test waits for that exact message, then
        // checks that the user is still logged out and the screen is still open.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.getInstance().getLoginStatus());
        assertFalse(login.isFinishing());
    }

    @Test
    public void thirdPartySignInIsNeverAuthorised() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qq_login_iv).performClick();
        // The QQ attempt reports its failure asynchronously, hence waitFor, while the WeChat tip
        // is already showing when performClick returns.
        waitFor(() -> login.getString(R.string.text_error).equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.wx_login_iv).performClick();
        assertEquals(login.getString(R.string.text_weixin_tips), ShadowToast.getTextOfLatestToast());
    }

    /** A QQ login remembered from before (the stand-in never authorises one) goes to the server's thirdLogin. */
    @Test
    public void aRememberedThirdPartyLoginIsSentToTheServer() {
        // These keys make the screen treat QQ as the last login way. They must be written before
        // the activity is built, because the screen reads them while it is set up.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.putString("platformName", "QQ");
        prefs.putString("fast_oType", "3");
        prefs.putString("fast_open_id", "qq-open-id");
        prefs.putString("fast_access_token", "qq-token");
        prefs.putString("fast_nickname", "QQ读者");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("最近使用QQ登录", ((TextView) login.findViewById(R.id.last_login_way_tv)).getText().toString());
        assertEquals("QQ读者", ((TextView) login.findViewById(R.id.user_name_tv)).getText().toString());

        login.findViewById(R.id.fast_login_tv).performClick();
        // The server rejects the remembered token, so the quick login ends with this toast and no
        // session.
        waitFor(() -> "第三方授权校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.getInstance().getLoginStatus());
    }
}
