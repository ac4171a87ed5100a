/*
 * Base class for the comment and reward tests. startServer starts a server on a free port, points
 * reader.api.url at it, and makes RxJava's io scheduler and RxAndroid's main-thread scheduler
 * immediate. stopServer undoes all of that and nulls the settings and EventBus singletons. The
 * helpers do what the app does, logging in and sending through blocking BookApi calls, and they
 * open and read screens.
 */
package com.weltevia.reader.comments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.activity.CommentActivity;
import com.weltevia.reader.utils.SharedPreferencesUtil;
import com.weltevia.stub.server.ReaderServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Comment and reward tests run the app against the stand-in server; each request runs at once on
 * the test's thread (the io and main-thread schedulers are immediate), so a tap has its answer when
 * it returns. Each test has its own server (book 1 has two seeded comments, book 2 none); the
 * setting is put back after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CommentsTest {

    /**
     * A new server for each test; subclasses call fund and setVip on it.
     */
    protected ReaderServer server;
    /**
     * The setting's value before the test, or "" when it was unset; it is written back after the
     * test.
     */
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and getPort returns the port it chose.
        server = new ReaderServer(0).start();
        url = System.getProperty("reader.api.url", "");
        System.setProperty("reader.api.url", "http://127.0.0.1:" + server.getPort() + "/");
        // An immediate io scheduler runs each request on the thread that subscribes, which here is
        // the test's thread.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // registerSchedulersHook refuses a second hook on the same instance, so the plugins are
        // reset first.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers keeps the main-thread scheduler it made, so resetting it makes it ask
        // the hook just registered.
        AndroidSchedulers.reset();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // An unset setting comes back as "", not as removed, because "" was stored as its default.
        System.setProperty("reader.api.url", url);
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        clear(SharedPreferencesUtil.class, "instance");
        clear(EventBus.class, "defaultInstance");
    }

    /** The next test's app makes its own settings store and event bus (this one's screens stay registered). */
    private static void clear(Class<?> type, String field) throws Exception {
        // A renamed field makes getDeclaredField throw, so teardown fails at once instead of
        // leaving the old singleton in place.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Logs in (as LoginActivity does) a new account that has no balance; its id. */
    protected String login() {
        // A new account with this password is created on the server for every call, so each login
        // is a different user.
        String uid = server.account("secret1");
        Map<String, String> map = AbsHashParams.getMap();
        map.put("account", uid);
        map.put("pwd", "secret1");
        // toBlocking().first() waits for the login answer, and saveUserInfo stores it so later
        // requests and screens see a signed-in user.
        UserInfoManager.getInstance().saveUserInfo(BookApi.getInstance().login(map).toBlocking().first());
        return uid;
    }

    /** The signed-in user comments on book bid (as CommentSendActivity does). */
    protected void send(String bid, String text) {
        Map<String, String> map = AbsHashParams.getMap();
        map.put("bid", bid);
        map.put("contents", text);
        // The answer is dropped; a failed send surfaces as an exception from the blocking call.
        BookApi.getInstance().sendComment(map).toBlocking().first();
    }

    /** The comments screen of book bid, as the book page's "more" link opens it. */
    protected CommentActivity openComments(String bid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("BookId", bid);
        // setup runs the activity through create, start and resume, and the immediate schedulers
        // let its first load finish inside that call.
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        idleMainLooper();
        return a;
    }

    /** The list of tab 0 (hot) or 1 (new), after switching to it. */
    protected RecyclerView list(CommentActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        // Idling after the page switch lets the pager create that page's fragment view before it
        // is looked up.
        idleMainLooper();
        // Relies on the pager's children being in tab order, so child 0 is hot and child 1 is new.
        return pager.getChildAt(tab).findViewById(R.id.swipe_target);
    }

    /** The shown row of the list at this position. */
    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws for rows outside the shown area.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
