/*
 * Reloads the want-go list for personId from page 1, using request id 444.
 */
package com.quavirel.tchat.module.user.activity;

class WantGoRefreshRunnable implements Runnable {
    final WantGoActivity activity;

    WantGoRefreshRunnable(WantGoActivity wantGoActivity) {
        this.activity = wantGoActivity;
    }

    @Override
    public void run() {
        this.activity.loadWantGoList(this.activity.personId, 1, 444);
    }
}
