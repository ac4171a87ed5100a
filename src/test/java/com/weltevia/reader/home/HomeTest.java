/*
 * Shared base for the home-screen tests. Before each test, startServer takes the shared
 * ReaderServer and logs the user out; startMain builds MainActivity on a tab, and destroyMain
 * tears that activity down after the test. waitFor drives the Robolectric main looper until a
 * condition holds. next takes the next matching started screen and builds it. row forces a
 * RecyclerView to lay out so its rows exist, and book reads the BookInfo behind a row.
 */
package com.weltevia.reader.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.bean.BookInfo;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.view.recyclerview.adapter.BaseRecylerAdapter;
import com.weltevia.stub.server.ReaderServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home tests start logged out from MainActivity's tabs with the stand-in server; the tab fragments
 * are singletons, so the screen is destroyed after each test. The server's state is shared with
 * other tests, so popularity orders are not assumed.
 */
public abstract class HomeTest {

    /**
     * Obtained from TestServer.get; subclasses use it, for example, to read a verification code.
     */
    protected ReaderServer server;
    /**
     * Stays null when a test never calls startMain, and destroyMain then does nothing.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startServer() {
        server = TestServer.get();
        // Clearing the user here makes every test start logged out, whatever an earlier test
        // saved.
        UserInfoManager.getInstance().clearUserInfo();
    }

    @After
    public void destroyMain() {
        if (main != null) {
            // The lifecycle is wound down in order so the singleton tab fragments are detached
            // before the next test.
            main.pause().stop().destroy();
        }
    }

    /** MainActivity on tab (1 recommend, 2 find). */
    protected MainActivity startMain(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().setCurrentItem(tab);
        // Idling runs the posted tab switch, so that the fragment tagged for the tab has its view
        // before callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** Runs the main looper, its clock too (for the screens' delayed posts), until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        TestServer.waitFor(() -> {
            // Each poll advances the looper clock by 20 ms, so delayed posts also come due; the
            // condition is checked after every step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** The screen of class cls that was started next (the others are skipped), set up. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent;
        do {
            // Intents for other screens are skipped; if the queue runs dry before a match, the
            // assertion names the wanted class.
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("not started: " + cls.getSimpleName(), intent);
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        while (shadowOf(from).getNextStartedActivity() != null) {
            // the rest of the queue is dropped, so that each test sees only what it starts next
        }
        // The matched intent is used to build the screen, so the new activity sees the extras the
        // caller sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The row at position of a list, laid out on a large screen so that it can be tapped. */
    protected static View row(RecyclerView list, int position) {
        // Without a measure and layout, findViewHolderForAdapterPosition returns null. A 1080 by
        // 4000 pixel box gives room for many rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // position must be a row that fits inside the 4000 pixel height; otherwise there is no
        // view holder and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The book of the row at position. */
    protected static BookInfo book(RecyclerView list, int position) {
        // Assumes the adapter is a BaseRecylerAdapter that holds BookInfo items.
        return (BookInfo) ((BaseRecylerAdapter) list.getAdapter()).getItem(position);
    }
}
