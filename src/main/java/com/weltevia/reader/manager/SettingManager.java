/*
 * Stores the reader settings in the private "reader_settings" SharedPreferences of the application
 * context. Each getter returns its default while its key has never been written. Each setter
 * writes in the background with apply.
 */
package com.weltevia.reader.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import com.weltevia.reader.utils.AppUtils;

/**
 * The reader's settings: orientation (portrait unless set), night mode, whether the reader guide
 * is still to be shown, and per-book reading progress.
 */
public class SettingManager {

    private static final SettingManager instance = new SettingManager();

    public static SettingManager getInstance() {
        return instance;
    }

    /**
     * The preferences are looked up on every call, so the manager keeps no context of its own.
     */
    private SharedPreferences prefs() {
        return AppUtils.getAppContext().getSharedPreferences("reader_settings", Context.MODE_PRIVATE);
    }

    public int getRequestedOrientation() {
        // The value is an ActivityInfo SCREEN_ORIENTATION_ constant. Portrait is returned until a
        // value is stored.
        return prefs().getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setRequestedOrientation(int orientation) {
        prefs().edit().putInt("orientation", orientation).apply();
    }

    public boolean getNight() {
        return prefs().getBoolean("night", false);
    }

    public void setNight(boolean night) {
        prefs().edit().putBoolean("night", night).apply();
    }

    /** True until the reader guide has been shown (ReaderGuideView clears it). */
    public boolean getReaderGuide() {
        return prefs().getBoolean("reader_guide", true);
    }

    public void setReaderGuide(boolean show) {
        prefs().edit().putBoolean("reader_guide", show).apply();
    }

    public void removeReadProgress(String bid) {
        // Progress is kept per book, under "read_progress_" followed by the book id.
        prefs().edit().remove("read_progress_" + bid).apply();
    }
}
