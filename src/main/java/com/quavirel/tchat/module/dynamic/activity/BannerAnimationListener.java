package com.quavirel.tchat.module.dynamic.activity;

import android.view.animation.Animation;

/**
 * At the end of the fade the banner is hidden, unless the fade was cancelled to show it.
 */
class BannerAnimationListener implements Animation.AnimationListener {
    final DynamicTopicActivity activity;

    BannerAnimationListener(DynamicTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The flag is reset at start, so a cancel from an earlier fade does not carry over.
        activity.animating = true;
        activity.animationCanceled = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        // A cancel during the fade keeps the banner shown. The flag is cleared so the next fade
        // runs normally.
        if (activity.animationCanceled) {
            activity.animationCanceled = false;
            activity.hidden = false;
        } else {
            activity.hideBanner();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
