/*
 * Base class for the account tests, which drive the real screens under Robolectric against the
 * shared test server. Each screen opened through next or meTab is recorded with its controller, so
 * returnTo and backTo can deliver results and move lifecycles. The helpers chain into flows such
 * as meTab, then logInFromMeTab, then a tap on a me-tab row followed by next. Users are made
 * either through the app or directly on the server with post.
 */
package com.weltevia.reader.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.ui.activity.BindPhoneActivity;
import com.weltevia.reader.ui.activity.LoginActivity;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.stub.server.ReaderServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.weltevia.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Account tests: the app against the stand-in server, each test with its own users. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTest {

    /**
     * Initialised per test instance, before any activity is built, so the app's URL properties are
     * already set.
     */
    protected final ReaderServer server = TestServer.get();
    private ActivityController<MainActivity> main;
    /**
     * Maps every activity opened here to the controller that drives its lifecycle. returnTo and
     * backTo need the activities they are given to be in it.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /** Leaves nothing of this test's app to the next: its main screen, settings store and file folders. */
    @After
    public void dropSettings() throws Exception {
        if (main != null) {
            // Its tabs are single instances, which the next test's main screen adds again.
            main.pause().stop().destroy();
        }
        // The settings store keeps the first test's preferences; the next test's app makes its own.
        Field prefs = SharedPreferencesUtil.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // FileProvider keeps the first test's folders, each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity that from started last, created and shown as the system would. */
    <A extends Activity> A next(Activity from, Class<A> type) {
        // Takes the latest started intent out of the queue, so each start is read once. The next
        // line throws NullPointerException when from started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the started intent so the screen sees its action and extras; setup brings it
        // to a shown, resumed state.
        ActivityController<A> opened = Robolectric.buildActivity(type, intent).setup();
        screens.put(opened.get(), opened);
        return opened.get();
    }

    /** Hands the result of the finished screen that from opened back to from, and destroys it as the system does. */
    void returnTo(Activity from, Activity opened) {
        // The opened screen's own intent identifies the request, so from gets the result code and
        // data on its result callback before the opened screen is destroyed.
        shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        // opened must have come from next, otherwise remove returns null here.
        screens.remove(opened).pause().stop().destroy();
    }

    /** The screen that from opened has finished: it goes, and from comes back to the front, as the system does. */
    void backTo(Activity from, Activity opened) {
        screens.remove(opened).pause().stop().destroy();
        // from goes through restart, start and resume, so work it does on coming back to the front
        // runs again. No result is handed over.
        screens.get(from).pause().stop().restart().resume();
    }

    /** The app from its start, on the me tab (tab 3), as a user taps it. */
    ActivityController<MainActivity> meTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.put(main.get(), main);
        main.get().findViewById(R.id.main_tab_person).performClick();
        // Idling commits the tab switch, so the tab3 fragment and its views exist for meView.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the intents started while opening the app, so next only sees the ones the test
        // causes.
        shadowOf(main.get()).clearNextStartedActivities();
        return main;
    }

    /** Logs in from the me tab's nickname, as a user does, and comes back to the tab. */
    void logInFromMeTab(ActivityController<MainActivity> main, String account, String pwd) {
        meView(main, R.id.unlogin_nickname_tv).performClick();
        LoginActivity login = next(main.get(), LoginActivity.class);
        type(login, R.id.phone_et, account);
        type(login, R.id.password_et, pwd);
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
        returnTo(main.get(), login);
        // Pausing and resuming the main screen re-runs its resume work, as when the login screen
        // closes over it.
        main.pause().resume();
    }

    /** Asks a code for the phone and binds it with code, or with the code the server sent when null. */
    void bindPhone(BindPhoneActivity bind, String phone, String code) {
        type(bind, R.id.phone_et, phone);
        bind.findViewById(R.id.get_verify_code_tv).performClick();
        // The server holds a code for the phone only after it has answered the request, which the
        // success toast shows.
        waitFor(() -> bind.getString(R.string.text_verify_success).equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.verify_code_et, code == null ? server.verifyCode(phone) : code);
        // This only taps confirm, so the caller waits for the outcome.
        bind.findViewById(R.id.confirm_tv).performClick();
    }

    static View meView(ActivityController<MainActivity> main, int id) {
        // The me tab is the fragment tagged tab3, so meTab must have run first.
        return main.get().getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(id);
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        // The result has eleven digits: 139 followed by a number from 10000000 to 99999999, such
        // as 13912345678.
        return "139" + (10000000 + new Random().nextInt(90000000));
    }

    /** A user signed up by phone on the server (as RegisterActivity does), with this password. */
    protected String phoneUser(String pwd) throws Exception {
        String mob = newPhone();
        // Asks the server for a code, then reads it back from the server to finish signing up,
        // without involving the app.
        post("api/user/mob-verifi-code", "mob", mob, "type", "1");
        post("api/user/mobile-register", "mob", mob, "mobKey", server.verifyCode(mob), "pwd", pwd);
        return mob;
    }

    void post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // params alternates names and values, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // Runs synchronously and closes the response unread; the status is not checked.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/" + path)
                .post(form.build()).build()).execute().close();
    }
}
