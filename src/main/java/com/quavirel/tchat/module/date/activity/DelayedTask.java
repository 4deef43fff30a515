package com.quavirel.tchat.module.date.activity;

import android.view.View;

/**
 * Posted by KeyboardLayoutListener once the keyboard has closed by itself (back key): hides the
 * comment input without toggling the soft input again.
 */
class DelayedTask implements Runnable {
    final DetailTestActivitiy activity;

    DelayedTask(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // keyboardVisible is cleared here because KeyboardLayoutListener only ever sets it. The
        // reply bar then gets clickListener back.
        activity.keyboardVisible = false;
        activity.commentInputLayout.setVisibility(View.GONE);
        activity.replyLayout.setOnClickListener(activity.clickListener);
    }
}
