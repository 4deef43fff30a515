package com.quavirel.tchat.ui.splash;

import java.util.TimerTask;

/**
 * Fallback when the location is slow: 5 s after the location was asked for (then every second),
 * the data counts as ready without it, and message 333 lets SplashHandler move on to the nearby
 * screen once the animation has ended.
 */
class SplashTimerTask extends TimerTask {
    final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set before the message is sent, so the handler finds the data ready when 333 arrives.
        this.activity.dataReady = true;
        this.activity.handler.sendEmptyMessage(333);
    }
}
