/*
 * Drives the app's start from the launcher intent. launch builds whatever activity the manifest
 * names as launcher, started checks the next Intent a screen issued, and next builds that target
 * from the Intent. A first run goes to GuideActivity, which asks for permissions and has pages and
 * a start button. Once advert settings are stored, a run goes to AdvertActivity instead, and its
 * timer, a tap or a skip leads on to MainActivity. Every controller is kept in launched so fresh
 * can tear it down and null the settings singleton before and after each test.
 */
package com.weltevia.reader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.ui.activity.AdvertActivity;
import com.weltevia.reader.ui.activity.BookDetailActivity;
import com.weltevia.reader.ui.activity.GuideActivity;
import com.weltevia.reader.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launch flow, from the launcher: the first run shows the guide, later runs the advert; both end in main. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * Every app launch builds goes here so fresh can take it down; it is static because the static
     * helpers fill and clear it.
     */
    private static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    /**
     * Running before and after each test means every test starts and ends with no app open and no
     * settings kept.
     */
    @Before
    @After
    public void freshInstall() throws Exception {
        fresh();
    }

    /** No app left open and no settings kept: the tab fragments and the settings store outlive a test's app. */
    static void fresh() throws Exception {
        TestServer.get();
        for (ActivityController<? extends Activity> app : launched) {
            // pause, stop and destroy run in the lifecycle's order, as when a real app is closed.
            app.pause().stop().destroy();
        }
        launched.clear();
        Field prefs = SharedPreferencesUtil.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** Starts the app as the home screen does: the launcher activity of the package. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the launcher activity from the manifest, so the test
        // follows whichever activity is declared there.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the named launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> started = Robolectric.buildActivity(launcher, intent).setup();
        launched.add(started);
        return started.get();
    }

    /** The screen from started next, which must be expected; MainActivity is singleTask, so it is only brought to the front. */
    static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Each call pops the next recorded start, so a screen that started two activities is
        // checked with two calls in the order they were started.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // MainActivity is never built here; the tests only check its Intent with started.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    @Test
    public void firstRunShowsTheGuideThenMain() throws Exception {
        GuideActivity guide = next(launch(), GuideActivity.class);
        String[] asked = shadowOf(guide).getLastRequestedPermission().requestedPermissions;
        // The guide asks for both permissions in a single request.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked));
        // Giving the shadow telephony manager an IMEI before the grant lets the guide read it and
        // store it under "imei".
        shadowOf((TelephonyManager) guide.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "860000000000001");
        // 100 is the request code passed back to the guide's result callback.
        guide.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("860000000000001", SharedPreferencesUtil.getInstance().getString("imei"));

        ((ViewPager) guide.findViewById(R.id.splash_vp)).setCurrentItem(3);
        // On page index 3 the skip link is hidden, and the start button on that page is tapped.
        assertEquals(View.GONE, guide.findViewById(R.id.splash_jump).getVisibility());
        guide.findViewById(R.id.splash_start).performClick();

        started(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
        // The start's system init keeps the channel the server gives.
        TestServer.waitFor(() -> "1".equals(SharedPreferencesUtil.getInstance().getString("channel_id")));
    }

    @Test
    public void aPermissionDeniedForGoodIsNotAskedAgain() throws Exception {
        GuideActivity guide = next(launch(), GuideActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(guide).getLastRequestedPermission();
        guide.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // assertSame shows that the denial led to no new permission request; a dialog is shown
        // instead.
        assertSame(asked, shadowOf(guide).getLastRequestedPermission());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterRunsShowTheAdvertThenMain() throws Exception {
        launch();
        // The first launch goes to the guide but also stores the server's advert settings; once
        // advert_time is positive, the second launch opens the advert.
        TestServer.waitFor(() -> SharedPreferencesUtil.getInstance().getInt("advert_time", 0) > 0);

        AdvertActivity advert = next(launch(), AdvertActivity.class);
        // The countdown starts at three seconds.
        assertEquals("3s 跳过", ((TextView) advert.findViewById(R.id.pass_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time leave the advert open, and the fourth second ends it and
        // starts main.
        assertFalse(advert.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        started(advert, MainActivity.class);
        assertTrue(advert.isFinishing());
    }

    @Test
    public void tappingTheAdvertOpensItsBookOverMain() throws Exception {
        launch();
        TestServer.waitFor(() -> SharedPreferencesUtil.getInstance().getInt("advert_time", 0) > 0);
        AdvertActivity advert = next(launch(), AdvertActivity.class);

        advert.findViewById(R.id.advert_iv).performClick();
        // The tap opens the book whose id is the stored advert_data, and then starts main, both
        // from the same tap.
        assertEquals(SharedPreferencesUtil.getInstance().getString("advert_data"), started(advert, BookDetailActivity.class).getStringExtra("BookId"));
        started(advert, MainActivity.class);
        assertTrue(advert.isFinishing());
    }

    @Test
    public void tappingAnAdvertWithNothingToOpenGoesToMain() throws Exception {
        launch();
        TestServer.waitFor(() -> SharedPreferencesUtil.getInstance().getInt("advert_time", 0) > 0);
        AdvertActivity advert = next(launch(), AdvertActivity.class);
        // Type "0" with empty data gives the tap nothing to open, so it goes straight to main.
        SharedPreferencesUtil.getInstance().putString("advert_type", "0");
        SharedPreferencesUtil.getInstance().putString("advert_data", "");

        advert.findViewById(R.id.advert_iv).performClick();
        started(advert, MainActivity.class);
        assertTrue(advert.isFinishing());
    }

    @Test
    public void theAdvertCanBeSkipped() throws Exception {
        launch();
        TestServer.waitFor(() -> SharedPreferencesUtil.getInstance().getInt("advert_time", 0) > 0);
        AdvertActivity advert = next(launch(), AdvertActivity.class);

        // Tapping the countdown label skips the wait and starts main at once.
        advert.findViewById(R.id.pass_tv).performClick();
        started(advert, MainActivity.class);
        assertTrue(advert.isFinishing());
    }
}
