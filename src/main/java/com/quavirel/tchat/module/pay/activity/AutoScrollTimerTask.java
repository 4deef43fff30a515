/*
 * Timer callback that posts each tick to the UI thread as an AutoScrollTask, since the list view
 * must be scrolled there.
 */
package com.quavirel.tchat.module.pay.activity;

import java.util.TimerTask;

class AutoScrollTimerTask extends TimerTask {
    final MemberActivity activity;

    AutoScrollTimerTask(MemberActivity memberActivity) {
        this.activity = memberActivity;
    }

    public void run() {
        this.activity.runOnUiThread(new AutoScrollTask(this));
    }
}
