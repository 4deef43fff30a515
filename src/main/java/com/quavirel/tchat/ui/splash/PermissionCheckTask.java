/*
 * Runs half a second after onPostCreate. If the activity is not finishing and every startup
 * permission is already granted, it starts the background task and location. Otherwise
 * onRequestPermissionsResult takes that path after the prompt.
 */
package com.quavirel.tchat.ui.splash;

import android.content.Context;

import com.quavirel.tchat.utils.MyApplication;

class PermissionCheckTask implements Runnable
{
    final SplashActivity activity;

    PermissionCheckTask(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.activity.requestStartupPermissions()) {
            MyApplication.startBackgroundTask((Context) this.activity.getContext());
            this.activity.startLocation();
        }
    }
}
