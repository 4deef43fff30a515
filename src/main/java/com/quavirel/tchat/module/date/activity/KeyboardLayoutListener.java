package com.quavirel.tchat.module.date.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Tells from the visible frame of the detail screen whether the soft keyboard is open: it is
 * taken as open when it covers more than a quarter of the window.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DetailTestActivitiy activity;
    boolean opened;

    KeyboardLayoutListener(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The Rect is created once and then reused on every layout pass.
        if (activity.visibleRect == null) {
            activity.visibleRect = new Rect();
        }
        activity.rootView.getWindowVisibleDisplayFrame(activity.visibleRect);
        int height = activity.rootView.getRootView().getHeight();
        // Example: a root height of 1920 with a frame bottom of 1000 gives 920, which is more than
        // 480, so the keyboard counts as open.
        boolean open = height - activity.visibleRect.bottom > height / 4;
        if (open) {
            opened = true;
            activity.keyboardVisible = true;
        } else if (opened) {
            opened = false;
            activity.mHandler.post(activity.delayedTask);
        }
    }
}
