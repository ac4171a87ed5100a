/*
 * Tests of phone binding from two starting points: right after logging in with a phone-less
 * account, and through the daily tasks list. They also cover refusals for a taken phone or a wrong
 * code. The refusals check the toasts the app shows and that nothing is saved. The tasks test
 * finds its row by label with inItem and returns to the list with backTo, which hands over no
 * result.
 */
package com.weltevia.reader.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.BindPhoneActivity;
import com.weltevia.reader.ui.activity.DailyTasksActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.view.TitleLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindPhoneTest extends AccountTest {

    /** Logs in with an account that has no phone, which sends the user on to bind one. */
    private BindPhoneActivity afterLogin() {
        LoginActivity login = LoginTest.login(server.account("secret1"), "secret1");
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
        // The bind screen is started by the login screen itself, not by a main screen.
        return next(login, BindPhoneActivity.class);
    }

    @Test
    public void bindingAfterLoginSavesThePhone() {
        BindPhoneActivity bind = afterLogin();
        TitleLayout title = (TitleLayout) bind.findViewById(R.id.title_layout);
        // After login, the bind screen has no back icon, only a right-hand text, and no password
        // fields.
        assertEquals(View.GONE, title.getLeftImageIv().getVisibility());
        assertEquals("跳过", title.getRightTextTv().getText().toString());
        assertEquals(View.GONE, bind.findViewById(R.id.set_password_ll).getVisibility());

        String phone = newPhone();
        bindPhone(bind, phone, null);
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The bound phone is stored for the logged-in user.
        assertEquals(phone, UserInfoManager.getInstance().getPhone());

        // Logging in again with the new phone and the old password shows the binding kept the
        // password.
        LoginActivity again = LoginTest.login(phone, "secret1");
        again.findViewById(R.id.other_login_tv).performClick();
        again.findViewById(R.id.login_tv).performClick();
        waitFor(again::isFinishing);
    }

    @Test
    public void aPhoneOfAnotherAccountOrAWrongCodeIsRefused() throws Exception {
        BindPhoneActivity bind = afterLogin();
        View getCode = bind.findViewById(R.id.get_verify_code_tv);
        type(bind, R.id.phone_et, phoneUser("secret1"));
        getCode.performClick();
        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // The button is still enabled, so a refused phone leaves it usable.
        assertTrue(getCode.isEnabled());

        bindPhone(bind, newPhone(), "123");
        // A 3-digit code is turned down on the spot: the toast is there right after the tap, with
        // no wait.
        assertEquals(bind.getString(R.string.text_input_verify_wrong), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.verify_code_et, "000000");
        bind.findViewById(R.id.confirm_tv).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // Nothing was bound, so the stored phone is still empty.
        assertEquals("", UserInfoManager.getInstance().getPhone());
    }

    /** The view of id in the item of a list that shows text. */
    private static View inItem(View root, String text, int id) {
        // Depth-first search for a TextView showing text. The wanted view is then looked up in
        // that TextView's parent, so it must be inside that parent.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return ((View) root.getParent()).findViewById(id);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = inItem(((ViewGroup) root).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        // Returns null when no TextView shows text, for example before the list has loaded.
        return null;
    }

    @Test
    public void theDailyTaskBindsAPhoneAndIsDone() {
        ActivityController<MainActivity> main = meTab();
        logInFromMeTab(main, server.account("secret1"), "secret1");
        meView(main, R.id.task_day_rl).performClick();
        DailyTasksActivity tasks = next(main.get(), DailyTasksActivity.class);
        View root = tasks.getWindow().getDecorView();
        // Waits until the list shows the row with this label.
        waitFor(() -> inItem(root, "绑定手机号", R.id.task_state) != null);
        inItem(root, "绑定手机号", R.id.task_state).performClick();
        BindPhoneActivity bind = next(tasks, BindPhoneActivity.class);
        assertEquals("bindPhone", bind.getIntent().getAction());
        assertEquals(View.GONE, bind.findViewById(R.id.set_password_ll).getVisibility());

        bindPhone(bind, newPhone(), null);
        waitFor(bind::isFinishing);
        // The tasks screen comes back to the front without a result; the test then waits for the
        // row's finished mark to show.
        backTo(tasks, bind);
        View again = tasks.getWindow().getDecorView();
        // Searched afresh each round, so a reloaded list is seen.
        waitFor(() -> inItem(again, "绑定手机号", R.id.task_finish) != null && inItem(again, "绑定手机号", R.id.task_finish).getVisibility() == View.VISIBLE);
    }
}
