/*
 * Measures and empties the app's internal and external cache folders by walking each tree
 * recursively. Both public methods treat a null external cache folder as empty, so they still work
 * when there is no external storage.
 */
package com.weltevia.reader.manager;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external): their size, and clearing them. Settings and
 * the session are not touched.
 */
public class DataCleanManager {

    /** Size of the cache, such as "0.00K", "12.50K", "1.20M" or "1.05G". */
    public static String getCacheSize(Context context) {
        // Example: 1,310,720 bytes is 1280.0K, which fails k < 1024 and prints as "1.25M".
        // Locale.US keeps the decimal separator a dot whatever the device language.
        double k = (size(context.getCacheDir()) + size(context.getExternalCacheDir())) / 1024.0;
        if (k < 1024) {
            return String.format(Locale.US, "%.2fK", k);
        }
        return k < 1024 * 1024 ? String.format(Locale.US, "%.2fM", k / 1024) : String.format(Locale.US, "%.2fG", k / 1024 / 1024);
    }

    public static void cleanAppData(Context context) {
        clean(context.getCacheDir());
        clean(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Only files add their own length; a folder counts as the sum of its children, and
        // listFiles returns null for a plain file.
        long size = file.isFile() ? file.length() : 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /** Deletes what the folder holds, and keeps the folder. */
    private static void clean(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is emptied before it is deleted, because File.delete fails on a
                // folder that still has entries.
                clean(child);
                child.delete();
            }
        }
    }
}
