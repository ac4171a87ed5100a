/*
 * Keeps one ACache per folder path in a static map, so every get for the same folder returns the
 * same instance. put serialises a value into the key's file, and getAsObject deserialises it.
 */
package com.weltevia.reader.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache of serialised objects: one file per key in the cache's folder.
 */
public class ACache {

    /**
     * Keyed by absolute path, so two File objects naming the same folder share one cache. Entries
     * are never removed.
     */
    private static final Map<String, ACache> caches = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(File dir) {
        ACache cache = caches.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            caches.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // The file is named by the key's hashCode: for example, key "ab" gives 97 * 31 + 98 =
        // 3105, so the file is "3105".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        // The folder is created only on write; reads don't need it, because a missing file just
        // gives null.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write is only logged, and the caller is not told.
            LogUtils.e(e.toString());
        }
    }

    /** The object stored under key, or null when there is none or it can't be read. */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
