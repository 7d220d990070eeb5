package com.evtalor.tv.threebears.framewrok.module;

import android.app.Activity;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

/**
 * Page and screen hooks for usage statistics; no statistics service is wired, so they do nothing.
 */
public class ActivityTracker extends ComponentBase {
    /**
     * Each hook is empty, so calling it from any lifecycle step has no effect.
     */
    public void onActivityResume(Activity activity) {}

    public void onActivityPause(Activity activity) {}

    public void onPageStart(String page) {}

    public void onPageEnd(String page) {}
}
