/*
 * Keeps one list of activities for the whole process; add is package-private, so only classes in
 * this package register activities.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the SDK was started with; exit closes them all.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getActivityManager() {
        return instance;
    }

    void add(Activity activity) {
        activities.add(activity);
    }

    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Clearing after finishing means a second exit finishes nothing; an activity added twice
        // is finished twice.
        activities.clear();
    }
}
