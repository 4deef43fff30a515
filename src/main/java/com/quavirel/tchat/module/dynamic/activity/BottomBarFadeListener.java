package com.quavirel.tchat.module.dynamic.activity;

import android.view.animation.Animation;

/**
 * At the end of the fade the bottom bar is hidden, unless the fade was cancelled to show it.
 */
class BottomBarFadeListener implements Animation.AnimationListener {
    final TchatDynamicMyselfActivity activity;

    BottomBarFadeListener(TchatDynamicMyselfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // pendingHide is reset at start, so a request from an earlier fade does not carry over.
        activity.animating = true;
        activity.pendingHide = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        // With pendingHide set, the bar stays shown. Otherwise showPublishedState runs at the end.
        if (activity.pendingHide) {
            activity.pendingHide = false;
            activity.hidden = false;
        } else {
            activity.showPublishedState();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
