/*
 * Animation callback for DateListActivity that removes overlayLayout once the animation ends.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final DateListActivity activity;

    HideAnimationListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // GONE rather than INVISIBLE, so the overlay also stops taking layout space after the
        // hide; start and repeat need no action.
        activity.overlayLayout.setVisibility(View.GONE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
