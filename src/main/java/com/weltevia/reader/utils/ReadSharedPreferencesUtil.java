/*
 * A lazily created singleton over its own private preferences file, read_settings. AppUtils.init
 * must have run before the first getInstance, because the constructor reads the app context.
 */
package com.weltevia.reader.utils;

import android.content.Context;

/**
 * The reader's own settings store (search history and such), apart from the account settings.
 */
public class ReadSharedPreferencesUtil extends SharedPreferencesUtil {

    private static ReadSharedPreferencesUtil instance;

    private ReadSharedPreferencesUtil() {
        super(AppUtils.getAppContext().getSharedPreferences("read_settings", Context.MODE_PRIVATE));
    }

    public static synchronized ReadSharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new ReadSharedPreferencesUtil();
        }
        return instance;
    }
}
