/*
 * Once registered with the application, it mirrors activity creation and destruction into
 * MyApplication's static activity stack and records which activity class resumed last; the other
 * callbacks do nothing.
 */
package com.quavirel.tchat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps MyApplication's stack of open activities (which exitApp finishes) and the class of the
 * activity in front.
 */
class ActivityLifecycleHook implements Application.ActivityLifecycleCallbacks {
    final MyApplication application;

    ActivityLifecycleHook(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added on creation rather than on start, so stopped activities stay in the stack until
        // they are destroyed.
        MyApplication.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume, not start, marks the front activity; the value stays until another activity
        // resumes.
        MyApplication.currentActivityClass = activity.getClass();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Paired with the add in onActivityCreated, so a destroyed activity leaves the stack.
        MyApplication.removeActivity(activity);
    }
}
