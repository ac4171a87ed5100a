/*
 * Wraps one private SharedPreferences file as a lazily created, app-wide singleton with typed
 * getters and setters. Reads fall back to a default. Every write is applied to memory at once and
 * finishes on disk in the background.
 */
package com.weltevia.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. A missing string reads as "" (never null: the values go into request maps).
 */
public class SharedPreferencesUtil {

    private static final String NAME = "cartoon_settings";
    private static SharedPreferencesUtil instance;
    private final SharedPreferences prefs;

    private SharedPreferencesUtil(String name) {
        prefs = AppUtils.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads on first use cannot build two wrappers. The first call needs
     * AppUtils.getAppContext() to return a context.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil(NAME);
        }
        return instance;
    }

    /**
     * Uses the given preferences instead of the named file. The wrapper made here does not become
     * the shared instance.
     */
    SharedPreferencesUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory copy first, so a read right after this sees the new value
        // even before it reaches disk.
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
