/*
 * Holds the application context in a static field set by init, so code without a context can reach
 * resources and services. getAppContext returns null until init has run.
 */
package com.weltevia.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * The application context for code that has none at hand, and small app-wide helpers.
 */
public class AppUtils {

    private static Context sContext;

    /** Called once by the application at start. */
    public static void init(Context context) {
        // Stores the application context instead of the one passed in, so the static field never
        // keeps an Activity alive.
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty name instead of an exception.
            return "";
        }
    }

    /** Hides the navigation bar and lets the content use the whole screen (immersive sticky). */
    public static void hideBottomUIMenu(Activity activity) {
        // setSystemUiVisibility replaces the whole flag set, so any visibility flags set earlier
        // are cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
