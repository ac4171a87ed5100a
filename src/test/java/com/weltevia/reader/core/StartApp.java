/*
 * Walks the whole first start: the server is brought up, the application class confirmed, the app
 * launched, the guide paged forward and its start button pressed, then the test waits until
 * MainActivity shows its four tabs and advert_time has been written. Finally it draws the window's
 * decor view into a bitmap and saves a PNG of the screen reached. Native graphics mode and the
 * fixed 360x640dp xhdpi qualifiers make the drawing real and its size fixed.
 */
package com.weltevia.reader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.weltevia.reader.CartoonApplication;
import com.weltevia.reader.MainActivity;
import com.weltevia.reader.R;
import com.weltevia.reader.TestServer;
import com.weltevia.reader.ui.activity.GuideActivity;
import com.weltevia.reader.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): starts the stand-in backend, launches the app from its launcher activity
 * through CartoonApplication, passes the first-run guide to MainActivity and its four tabs, and
 * draws the screen it reached to target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Getting the server first means it is listening before the app sends its first requests.
        TestServer.get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CartoonApplication);
        // The launched activity is kept; after the guide it is this one whose tabs and window are
        // checked and drawn.
        Activity main = LaunchFlowTest.launch();
        GuideActivity guide = LaunchFlowTest.next(main, GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.splash_vp)).setCurrentItem(3);
        guide.findViewById(R.id.splash_start).performClick();
        // Only checks that the guide asked for MainActivity.
        LaunchFlowTest.started(guide, MainActivity.class);
        // A positive advert_time marks the start-up requests as done, so the drawing is not taken
        // half-filled.
        TestServer.waitFor(() -> SharedPreferencesUtil.getInstance().getInt("advert_time", 0) > 0);
        assertEquals(4, ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildCount());

        View screen = main.getWindow().getDecorView();
        // The decor view was laid out at the configured screen size, so both dimensions are
        // nonzero; ARGB_8888 keeps full colour.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect; try-with-resources closes the
            // file even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] " + main.getClass().getName() + " reached; screen: " + png.getAbsolutePath());
    }
}
