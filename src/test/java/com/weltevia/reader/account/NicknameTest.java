/*
 * Tests NicknameActivity, reached through the me tab and PersonInfoActivity, for saving a new
 * nickname, leaving with the back key and handling a name the server refuses. open() keeps the
 * PersonInfoActivity in a field, so a test can hand the finished nickname screen's result back to
 * it and check its row.
 */
package com.weltevia.reader.account;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.NicknameActivity;
import com.weltevia.reader.ui.activity.PersonInfoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NicknameTest extends AccountTest {

    /**
     * Set by open(). This is the screen that started the nickname editor and later receives its
     * result.
     */
    private PersonInfoActivity person;

    private NicknameActivity open() throws Exception {
        ActivityController<MainActivity> main = meTab();
        logInFromMeTab(main, phoneUser("secret1"), "secret1");
        meView(main, R.id.avatar_iv).performClick();
        person = next(main.get(), PersonInfoActivity.class);
        person.findViewById(R.id.nickname_rl).performClick();
        return next(person, NicknameActivity.class);
    }

    /**
     * Sends a full back key press through the activity, down and then up, as the hardware key
     * would.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aNameOfThreeCharactersIsSavedAndShown() throws Exception {
        NicknameActivity nickname = open();
        View save = nickname.findViewById(R.id.save_tv);
        type(nickname, R.id.nickname_et, "星海");
        // Two characters keep save disabled, and three enable it.
        assertFalse(save.isEnabled());
        type(nickname, R.id.nickname_et, "星海客");
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor(nickname::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(nickname).getResultCode());
        // Handing the result back refreshes the nickname row on the person screen and the stored
        // nickname.
        returnTo(person, nickname);
        assertEquals("星海客", text(person, R.id.nickname_tv));
        assertEquals("星海客", UserInfoManager.getInstance().getNickName());
    }

    @Test
    public void backWithAShortNameLeavesAtOnce() throws Exception {
        NicknameActivity nickname = open();
        type(nickname, R.id.nickname_et, "云端");
        // With a name too short to save, here two characters, back closes the screen without
        // asking.
        back(nickname);
        assertTrue(nickname.isFinishing());
    }

    @Test
    public void backWithANewNameAsksFirstAndSavesOnConfirm() throws Exception {
        NicknameActivity nickname = open();
        type(nickname, R.id.nickname_et, "云端漫步者");
        // With a name that can be saved, back first shows a confirm dialog. Confirming saves the
        // name, and the screen finishes after the reply.
        back(nickname);
        assertFalse(nickname.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirm();
        waitFor(nickname::isFinishing);
        assertEquals("云端漫步者", UserInfoManager.getInstance().getNickName());
    }

    @Test
    public void aNameTheServerRefusesKeepsTheScreen() throws Exception {
        NicknameActivity nickname = open();
        // 21 characters pass the client check, so the server answers with its 2-to-20 rule and the
        // screen stays open.
        type(nickname, R.id.nickname_et, "一二三四五六七八九十一二三四五六七八九十一");
        nickname.findViewById(R.id.save_tv).performClick();
        waitFor(() -> "昵称长度为2到20个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nickname.isFinishing());
    }
}
