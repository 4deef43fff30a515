/*
 * Handles message 333 for the splash screen. It enters the nearby screen only when data is ready,
 * the animation has ended and is_regist_new is set; every other message is ignored.
 */
package com.quavirel.tchat.ui.splash;

import android.os.Handler;
import android.os.Message;

import core.util.PreferenceStore;

class SplashHandler extends Handler
{
    final SplashActivity activity;

    SplashHandler(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message.what == 333 && this.activity.dataReady && this.activity.animationEnded && PreferenceStore.getBoolean("is_regist_new")) {
            this.activity.enterNearby();
        }
    }
}
