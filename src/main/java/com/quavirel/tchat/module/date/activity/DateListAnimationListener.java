/*
 * Tracks the publish button's hide animation, keeping isHiding true while it runs. At the end the
 * button is set GONE unless pendingShow became true during the animation. Because pendingShow is
 * cleared at the start, only show requests made after the animation begins keep the button
 * present.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.view.animation.Animation;

class DateListAnimationListener implements Animation.AnimationListener {
    final DateListActivity activity;

    DateListAnimationListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.pendingShow = false;
        activity.isHiding = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.isHiding = false;
        if (!activity.pendingShow) {
            activity.publishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
