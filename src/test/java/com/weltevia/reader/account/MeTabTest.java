/*
 * Checks the "me" tab of MainActivity, reached through meTab(), before and after a login made from
 * that tab. The tab reloads its values from the server when the activity resumes, so the tests
 * change server state, call pause().resume() and then poll with waitFor. One test walks a table of
 * rows and the screens they open. Another ends the session on the server and checks that the tab
 * falls back to its logged-out state.
 */
package com.weltevia.reader.account;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.AutoSubRecordActivity;
import com.weltevia.reader.ui.activity.BindAccountActivity;
import com.weltevia.reader.ui.activity.DailyTasksActivity;
import com.weltevia.reader.ui.activity.GrowGradeActivity;
import com.weltevia.reader.ui.activity.MemberLevelActivity;
import com.weltevia.reader.ui.activity.MyIntegrationActivity;
import com.weltevia.reader.ui.activity.MyVipActivity;
import com.weltevia.reader.ui.activity.PersonAccountActivity;
import com.weltevia.reader.ui.activity.PersonInfoActivity;
import com.weltevia.reader.ui.activity.SettingActivity;
import com.weltevia.reader.ui.activity.SignActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AccountTest {

    /**
     * Reads the text of a view on the me tab, which is what most assertions compare against.
     */
    private static String meText(ActivityController<MainActivity> main, int id) {
        return ((TextView) meView(main, id)).getText().toString();
    }

    @Test
    public void theTabShowsTheUserAndALevelUpOpensTheMemberLevels() throws Exception {
        ActivityController<MainActivity> main = meTab();
        // While logged out, the coin balance shows "-" rather than a number.
        assertEquals("-", meText(main, R.id.cartoon_money_tv));
        logInFromMeTab(main, phoneUser("secret1"), "secret1");
        String uid = UserInfoManager.getInstance().getUid();
        // The tab fills in only after the login reply arrives, so the test waits on the user id
        // line, which shows "ID:" followed by the uid.
        waitFor(() -> ("ID:" + uid).equals(meText(main, R.id.user_id_tv)));
        assertEquals("0", meText(main, R.id.cartoon_money_tv));
        assertEquals("LV0", meText(main, R.id.grow_state_tv));
        assertEquals(View.GONE, meView(main, R.id.bind_info_tv).getVisibility());
        assertEquals(View.GONE, meView(main, R.id.unlogin_nickname_tv).getVisibility());

        // The 1000 added on the server shows only after a resume triggers a reload. The same
        // refresh raises the stored level to "2" and opens the level-up dialog, whose confirm
        // leads to MemberLevelActivity.
        server.fund(uid, 1000);
        main.pause().resume();
        waitFor(() -> "1000".equals(meText(main, R.id.cartoon_money_tv)));
        assertEquals("2", UserInfoManager.getInstance().getLevel());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirm();
        assertEquals(MemberLevelActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountWithoutPhoneIsAskedToBindOne() {
        ActivityController<MainActivity> main = meTab();
        logInFromMeTab(main, server.account("secret1"), "secret1");
        // An account without a phone gets the bind prompt once its info has loaded.
        waitFor(() -> meView(main, R.id.bind_info_tv).getVisibility() == View.VISIBLE);
        assertEquals("绑定手机送成长值", meText(main, R.id.bind_info_tv));
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        ActivityController<MainActivity> main = meTab();
        logInFromMeTab(main, phoneUser("secret1"), "secret1");
        // The login flow leaves started intents queued. Clearing them lets each click be matched
        // to exactly one next started activity.
        shadowOf(main.get()).clearNextStartedActivities();
        // rows and screens are parallel arrays: entry i of one must open entry i of the other, so
        // both need the same length and order. Two rows open PersonAccountActivity and three open
        // WebH5Activity.
        int[] rows = {R.id.avatar_iv, R.id.bind_account_rl, R.id.set_rl, R.id.account_money_rl, R.id.cartoon_money_ll,
                R.id.account_vip_rl, R.id.sign_tv, R.id.member_level_rl, R.id.grow_level_rl, R.id.task_day_rl,
                R.id.auto_sub_rl, R.id.integration_ll, R.id.help_center_rl, R.id.feedback_rl, R.id.add_friend_rl};
        Class<?>[] screens = {PersonInfoActivity.class, BindAccountActivity.class, SettingActivity.class,
                PersonAccountActivity.class, PersonAccountActivity.class, MyVipActivity.class, SignActivity.class,
                MemberLevelActivity.class, GrowGradeActivity.class, DailyTasksActivity.class, AutoSubRecordActivity.class,
                MyIntegrationActivity.class, WebH5Activity.class, WebH5Activity.class, WebH5Activity.class};
        for (int i = 0; i < rows.length; i++) {
            meView(main, rows[i]).performClick();
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The daily-task red dot stays hidden right after the clicks and also after a resume
        // reloads the tab.
        assertEquals(View.GONE, meView(main, R.id.task_red_iv).getVisibility());
        main.pause().resume();
        assertEquals(View.GONE, meView(main, R.id.task_red_iv).getVisibility());

        // The history row opens no activity. It checks the bookcase tab and moves the pager to
        // page 1.
        meView(main, R.id.history_rl).performClick();
        assertEquals(R.id.main_tab_bookcase, ((RadioGroup) main.get().findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
        assertEquals(1, ((ViewPager) main.get().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aSessionEndedElsewhereLogsTheTabOut() throws Exception {
        ActivityController<MainActivity> main = meTab();
        logInFromMeTab(main, phoneUser("secret1"), "secret1");
        waitFor(() -> meView(main, R.id.user_id_tv).getVisibility() == View.VISIBLE);
        // Logging out with the current token directly on the server leaves the app holding a token
        // the server no longer accepts.
        post("api/user/log-out", "token", UserInfoManager.getInstance().getToken());

        // The first resume sends the dead token, which brings the expired-login toast and clears
        // the login state.
        main.pause().resume();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.getInstance().getLoginStatus());
        // A second resume is needed before the tab shows the logged-out values.
        main.pause().resume();
        assertEquals("-", meText(main, R.id.cartoon_money_tv));
        assertEquals(View.VISIBLE, meView(main, R.id.unlogin_nickname_tv).getVisibility());
    }
}
