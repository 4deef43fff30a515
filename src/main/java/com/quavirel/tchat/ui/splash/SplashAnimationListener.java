/*
 * Reacts to the end of the zoom animation, which runs only when is_regist_new is set. It records
 * that the animation ended. If a location has already arrived, it cancels the timer unless data is
 * ready and enters the nearby screen. Otherwise SplashHandler's message 333 may enter later.
 */
package com.quavirel.tchat.ui.splash;

import android.view.animation.Animation;

import common.util.Logger;

class SplashAnimationListener implements Animation.AnimationListener
{
    final SplashActivity activity;

    SplashAnimationListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.activity.animationEnded = true;
        if (this.activity.locationFound) {
            if (!this.activity.dataReady) {
                this.activity.timer.cancel();
                this.activity.timer = null;
            }
            Logger.debug("\u52a8\u753b\u7ed3\u675f", "\u52a8\u753b\u7ed3\u675f");
            this.activity.enterNearby();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
