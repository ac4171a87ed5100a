/*
 * A single shared instance keeps a list of activities, with the newest at the end, so
 * currentActivity reads the last element.
 */
package com.weltevia.reader.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created (BaseActivity adds and removes them).
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
    /**
     * A plain ArrayList with no locking, so all calls must come from one thread.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first equal entry; if the activity was never added, nothing changes.
        activities.remove(activity);
    }

    /** The newest open activity, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open activity of the class. */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy, so an activity that removes itself from the list during finish cannot
        // cause a ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match: instances of subclasses of cls are left open.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
