/*
 * Registers the given lifecycle callbacks on the application; each call adds another registration.
 */
package com.quavirel.tchat.utils;

import android.app.Application;

public class HookInstaller {

    public void install(Application application, Application.ActivityLifecycleCallbacks hook) {
        application.registerActivityLifecycleCallbacks(hook);
    }
}
