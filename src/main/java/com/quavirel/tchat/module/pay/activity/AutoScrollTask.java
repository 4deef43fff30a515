/*
 * Moves the member screen's banner list one position per run and smoothly scrolls it there.
 */
package com.quavirel.tchat.module.pay.activity;

class AutoScrollTask implements Runnable {
    final AutoScrollTimerTask activity;

    AutoScrollTask(AutoScrollTimerTask autoScrollTimerTask) {
        this.activity = autoScrollTimerTask;
    }

    public void run() {
        MemberActivity memberActivity = this.activity.activity;
        memberActivity.counter++;
        // The counter wraps at the list's item count; with 3 items, 2 becomes 3 and resets to 0.
        if (this.activity.activity.counter >= this.activity.activity.bannerListView.getCount()) {
            this.activity.activity.counter = 0;
        }
        this.activity.activity.bannerListView.smoothScrollToPosition(this.activity.activity.counter);
    }
}
