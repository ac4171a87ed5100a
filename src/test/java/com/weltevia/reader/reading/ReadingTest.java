/*
 * Base class for the reading tests. Before each test it takes the shared server, sends RxJava's IO
 * scheduler to the immediate one and empties the settings store. After each test it destroys every
 * screen that start() built and undoes both of those steps. Subclasses use start() and login().
 */
package com.weltevia.reader.reading;

import android.app.Activity;
import android.content.Intent;

import com.weltevia.reader.TestServer;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.UserInfoEntity;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.stub.server.ReaderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Reading tests run the app against the stand-in server; requests run at once on the test's
 * thread and their answers come back through the main looper, as on a device. The server is
 * shared with other tests, so a test that signs in makes its own user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReadingTest {

    /**
     * The shared instance from TestServer, so its data outlives a single test.
     */
    protected ReaderServer server;
    /**
     * The controllers that start() built, newest first, for closeScreens to tear down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = TestServer.get();
        // Every IO scheduler is swapped for the immediate one, so a request's network work runs
        // inside the call that subscribes.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        dropSettings();
    }

    /** The settings store keeps the app it was made in; a test's app makes its own (signed out). */
    private static void dropSettings() throws Exception {
        Field prefs = SharedPreferencesUtil.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        // Empties the static instance field by reflection; the first argument is null because the
        // field is static.
        prefs.set(null, null);
    }

    /** The screen started with this intent, as the app starts it; it is destroyed after the test. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // Added at the front so closeScreens destroys the newest screen first.
        opened.add(0, controller);
        T activity = controller.setup().get();
        // setup() runs the screen through create, start and resume; idling then delivers the
        // answers its first requests posted.
        idleMainLooper();
        return activity;
    }

    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Puts RxJava's default schedulers back, so later tests in the same process are not left
        // on the immediate one.
        RxJavaHooks.reset();
        dropSettings();
    }

    /** Signs up a new user by phone and keeps the session, as the login screen does; the uid. */
    protected String login() {
        // The format gives "137" followed by eight zero-padded digits from a random int below
        // 100000000, so 5 becomes "13700000005". Each call is therefore very likely a new number
        // on the shared server.
        String mob = String.format("137%08d", (int) (Math.random() * 1e8));
        Map<String, String> params = AbsHashParams.getMap();
        params.put("mob", mob);
        params.put("type", "1");
        BookApi.getInstance().getVerifyCode(params).toBlocking().first();
        // The same map is reused: the code the server issued for this number is added, then the
        // password, for registering.
        params.put("mobKey", server.verifyCode(mob));
        params.put("pwd", "secret1");
        UserInfoEntity user = BookApi.getInstance().register(params).toBlocking().first();
        UserInfoManager.getInstance().saveUserInfo(user);
        // Lets anything saveUserInfo posts to the main looper run before the test goes on.
        idleMainLooper();
        return user.getData().getUid();
    }
}
