/*
 * When run, posts message 30 to DateListActivity's uiHandler with the saved type as arg1 and 0 as
 * arg2.
 */
package com.quavirel.tchat.module.date.activity;

class FilterApplyRunnable implements Runnable {

    final DateListActivity activity;

    FilterApplyRunnable(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.uiHandler.obtainMessage(
                30, activity.savedType, 0)
                .sendToTarget();

    }
}
