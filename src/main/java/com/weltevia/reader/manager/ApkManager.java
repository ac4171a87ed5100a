/*
 * One shared instance reads the app's own package name and version name from a Context, and
 * compares dotted version strings part by part.
 */
package com.weltevia.reader.manager;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own package: name, version, and comparing versions.
 */
public class ApkManager {

    private static final ApkManager instance = new ApkManager();

    public static ApkManager getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; a null versionName becomes an empty
            // string, the same result as a failed lookup.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"). A missing or
     * unreadable part counts as 0. Returns 1 when newVersion is newer, -1 when older, 0 when equal.
     */
    public int compareVersion(String newVersion, String currentVersion) {
        // A null version acts as having no parts, so compareVersion(null, "1.0") compares 0 with 1
        // and returns -1; "1.0" against "1" returns 0, because b has no second part and the second
        // parts compare as 0 and 0.
        String[] a = newVersion == null ? new String[0] : newVersion.trim().split("\\.");
        String[] b = currentVersion == null ? new String[0] : currentVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                // The first differing part decides: "2.0.1" against "2.1" stops at the second
                // part, where 0 < 1, and returns -1 without looking further.
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private int number(String part) {
        try {
            // trim lets " 3" parse as 3. "3-beta", or a part beyond Integer.MAX_VALUE, throws, so
            // that part compares as 0 and "1.3-beta" equals "1.0".
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
