package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the sex filter layer of the same-theme dates screen once its hide animation finishes.
 */
class SameThemeHideAnimationListener implements Animation.AnimationListener {

    final SameThemeDatesActivity activity;

    SameThemeHideAnimationListener(SameThemeDatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding waits for the animation to end, so the layer stays visible while it animates out.
        activity.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
