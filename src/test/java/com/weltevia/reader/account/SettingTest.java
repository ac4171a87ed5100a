/*
 * Tests SettingActivity, opened from the me tab, for measuring and clearing the cache, the push
 * switch, the version check and download, the rows that open other screens, and logging out or in.
 * In each test the field main must be set by meTab() before open() is called. Dialogs are
 * confirmed through confirm(), and results that depend on the server, such as the newest version,
 * are polled with waitFor.
 */
package com.weltevia.reader.account;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.manager.CollectionsManager;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.CancelMonthlyActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.ui.activity.SettingActivity;
import com.weltevia.reader.ui.activity.WebH5Activity;
import com.weltevia.reader.utils.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AccountTest {

    /**
     * Assigned at the start of each test. open() clicks the settings row on this tab.
     */
    private ActivityController<MainActivity> main;

    private SettingActivity open() {
        meView(main, R.id.set_rl).performClick();
        return next(main.get(), SettingActivity.class);
    }

    @Test
    public void theCacheIsMeasuredAndClearedAfterAConfirm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 2048 bytes in the cache directory should read as 2048 / 1024 = 2.00K.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.jpg"))) {
            out.write(new byte[2048]);
        }
        main = meTab();
        SettingActivity setting = open();
        // The title bar keeps its own height, so the rows show on the screen below it.
        View row = setting.findViewById(R.id.clear_cache_rl);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // The row's top must lie below the top of the screen and its bottom inside the window.
        assertTrue(at[1] > 0 && at[1] + row.getHeight() <= setting.getWindow().getDecorView().getHeight());
        // The size is worked out asynchronously, so the label is polled.
        waitFor(() -> text(setting, R.id.cache_size_tv).endsWith("(2.00K)"));
        setting.findViewById(R.id.clear_cache_rl).performClick();
        confirm();
        waitFor(() -> text(setting, R.id.cache_size_tv).endsWith("(0.00K)"));
        assertEquals(setting.getString(R.string.text_clear_cache_success), ShadowToast.getTextOfLatestToast());
        // Clearing must empty the cache directory itself, not only reset the label.
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void thePushSwitchStopsAndResumesPushAndIsKept() {
        main = meTab();
        SettingActivity setting = open();
        CompoundButton push = (CompoundButton) setting.findViewById(R.id.push_sb);
        assertTrue(push.isChecked());
        // Turning push off shows the off toast and stores "stopped" as true in the jpush_stand_in
        // preferences. The switch stays off after settings is left and opened again.
        push.setChecked(false);
        assertEquals(setting.getString(R.string.text_push_off), ShadowToast.getTextOfLatestToast());
        assertTrue(setting.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("stopped", false));
        // The title bar's back button closes settings, and returnTo hands control back to the main
        // activity.
        setting.findViewById(R.id.left_layout_btn).performClick();
        returnTo(main.get(), setting);

        SettingActivity again = open();
        CompoundButton pushAgain = (CompoundButton) again.findViewById(R.id.push_sb);
        assertFalse(pushAgain.isChecked());
        pushAgain.setChecked(true);
        assertEquals(again.getString(R.string.text_push_no), ShadowToast.getTextOfLatestToast());
        assertFalse(again.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("stopped", true));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithItsProgress() throws Exception {
        main = meTab();
        SettingActivity current = open();
        // With no newer release, the latest-version label shows and tapping update opens no
        // dialog.
        waitFor(() -> current.findViewById(R.id.last_version_tv).getVisibility() == View.VISIBLE);
        int dialogs = ShadowDialog.getShownDialogs().size();
        current.findViewById(R.id.update_version_rl).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        current.finish();
        returnTo(main.get(), current);

        // After 9.9.0 is published on the server, a newly opened settings screen shows the update
        // row with that version.
        server.release("9.9.0");
        SettingActivity setting = open();
        waitFor(() -> setting.findViewById(R.id.update_version_ll).getVisibility() == View.VISIBLE);
        assertEquals(setting.getString(R.string.text_update_version) + "9.9.0", text(setting, R.id.new_version_tv));
        setting.findViewById(R.id.update_version_rl).performClick();
        confirm();
        // After the confirm, the download runs asynchronously, and the install intent appears when
        // it is done.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);

        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(FileUtils.createApkFile("reader.apk").toPath());
        // The downloaded file must start with the 12 bytes "reader 9.9.0", which shows it is what
        // the server served.
        assertEquals("reader 9.9.0", new String(apk, 0, 12, "UTF-8"));
        NotificationManager notifications = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
        // The finished download leaves a notification with id 18 whose title is 更新完成.
        assertEquals("更新完成", shadowOf(shadowOf(notifications).getNotification(18)).getContentTitle().toString());
    }

    @Test
    public void theAboutAgreementAndCancelMonthlyRowsOpenTheirScreens() {
        main = meTab();
        SettingActivity setting = open();
        setting.findViewById(R.id.about_rl).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), about.getComponent().getClassName());
        assertEquals(setting.getString(R.string.text_about), about.getStringExtra("navTitle"));
        setting.findViewById(R.id.agree_rl).performClick();
        assertEquals(setting.getString(R.string.text_cartoon_agreement1), shadowOf(setting).getNextStartedActivity().getStringExtra("navTitle"));
        setting.findViewById(R.id.cancel_monthly_rl).performClick();
        assertEquals(CancelMonthlyActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheUserAndTheShelf() throws Exception {
        main = meTab();
        logInFromMeTab(main, phoneUser("secret1"), "secret1");
        String uid = UserInfoManager.getInstance().getUid();
        ArrayList<CollectBook> shelf = new ArrayList<>();
        shelf.add(new CollectBook());
        // A shelf entry is saved under the uid so the test can check that logout removes it.
        CollectionsManager.getInstance().putCollectionList(shelf, uid);
        SettingActivity setting = open();
        assertEquals(setting.getString(R.string.text_exit_login), text(setting, R.id.switch_login_tv));

        setting.findViewById(R.id.switch_login_tv).performClick();
        confirm();
        // After the confirm, logout finishes settings, sets the token to an empty string and drops
        // the shelf stored under the uid.
        waitFor(setting::isFinishing);
        assertFalse(UserInfoManager.getInstance().getLoginStatus());
        assertEquals("", UserInfoManager.getInstance().getToken());
        assertNull(CollectionsManager.getInstance().getCollectionList(uid));
        // Going back to the main activity shows the logged-out "-" balance.
        backTo(main.get(), setting);
        assertEquals("-", text(main.get(), R.id.cartoon_money_tv));
    }

    @Test
    public void loggedOutTheButtonLogsIn() throws Exception {
        main = meTab();
        SettingActivity setting = open();
        // While logged out, the same button reads as a login prompt and opens LoginActivity.
        assertEquals(setting.getString(R.string.text_click_login), text(setting, R.id.switch_login_tv));
        setting.findViewById(R.id.switch_login_tv).performClick();
        LoginActivity login = next(setting, LoginActivity.class);
        type(login, R.id.phone_et, phoneUser("secret1"));
        type(login, R.id.password_et, "secret1");
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
        // Handing the login result back to settings changes the button to log out.
        returnTo(setting, login);
        assertEquals(setting.getString(R.string.text_exit_login), text(setting, R.id.switch_login_tv));
    }
}
