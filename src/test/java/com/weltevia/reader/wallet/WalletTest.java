/*
 * Base class of all wallet tests. It runs them under Robolectric against ReaderServer from
 * TestServer.get() and records every activity it builds, so close() can destroy them after each
 * test. Tests sign in with login(), open a screen from the me tab with fromMe(), follow started
 * intents with next(), and read lists with rows() and layout(); answer() taps the latest dialog.
 */
package com.weltevia.reader.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.stub.server.ReaderServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Wallet tests: the app against the stand-in server, each test with its own user and screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class WalletTest {

    protected final ReaderServer server = TestServer.get();
    /**
     * Every controller built by fromMe() and next(), in opening order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The screens go as the system would take them: the main screen's tabs go with it, and the next
     * test's main screen makes new ones. The settings store is made anew for the next app.
     */
    @After
    public void close() throws Exception {
        // Newest first, so a screen is torn down before the one that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Cleared so close() can run in the middle of a test and again after it without destroying
        // a screen twice.
        screens.clear();
        Field prefs = SharedPreferencesUtil.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** Signs a new account of the stand-in server in, as the login screen does; its user id. */
    static String login() {
        // Each call makes a new account with the password secret1, so no state carries over from
        // another test's account.
        String uid = TestServer.get().account("secret1");
        Map<String, String> map = AbsHashParams.getMap();
        map.put("account", uid);
        map.put("pwd", "secret1");
        UserInfoManager.getInstance().saveUserInfo(BookApi.getInstance().login(map).toBlocking().first());
        // The returned uid is what server.fund and server.setVip take.
        return uid;
    }

    /** The app from its start: on the "me" tab, tapping view id opens a screen of type cls, which is opened. */
    <T extends Activity> T fromMe(int id, Class<T> cls) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        main.get().findViewById(R.id.main_tab_person).performClick();
        // Runs the tab switch's pending work, so the tab3 fragment has its view before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops any screens the main screen started while setting up, so next() reads the one this
        // tap starts.
        shadowOf(main.get()).clearNextStartedActivities();
        main.get().getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(id).performClick();
        return next(main.get(), cls);
    }

    /** The screen that activity started last, which must be of type cls, opened and shown. */
    <T extends Activity> T next(Activity activity, Class<T> cls) {
        // Consumes the started intent, so a second call sees a different one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start, resume and visible, so its views exist
        // on return.
        ActivityController<T> opened = Robolectric.buildActivity(cls, intent).setup();
        screens.add(opened);
        return opened.get();
    }

    /** The rows of the list view (footers included) once it has at least count of them. */
    static int rows(View list, int count) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        // Waits for at least count rows and returns the actual number, so callers that assert
        // equality also catch extra rows.
        TestServer.waitFor(() -> adapter.getItemCount() >= count);
        return adapter.getItemCount();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the dialog shown last. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist as views. */
    static RecyclerView layout(View list) {
        // Exactly 480 pixels wide and at most 800 tall; rows beyond that height are not created.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return (RecyclerView) list;
    }
}
