/*
 * Keeps live activities in the order addActivity received them. getCurrentActivity returns the
 * last added one still present, or null when none is left. Every method synchronizes on the
 * module.
 */
package com.evtalor.tv.threebears.framewrok.module;

import android.app.Activity;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live activities; the last one added is the current one.
 */
public class LifecycleModule extends ComponentBase {
    private final List<Activity> activities = new ArrayList<>();

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void detachActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice keeps its other entry.
        activities.remove(activity);
    }

    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
