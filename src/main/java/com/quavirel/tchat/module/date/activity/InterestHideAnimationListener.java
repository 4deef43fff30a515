/*
 * Animation callback for InterestListActivity that removes topLayout once the animation ends.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.view.animation.Animation;

class InterestHideAnimationListener implements Animation.AnimationListener {

    final InterestListActivity activity;

    InterestHideAnimationListener(InterestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // GONE rather than INVISIBLE, so the top layout also stops taking layout space after the
        // hide; start and repeat need no action.
        activity.topLayout.setVisibility(View.GONE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
