/*
 * Deferred task that shows DateListActivity's cityDialog, skipping the call when the dialog is
 * already on screen.
 */
package com.quavirel.tchat.module.date.activity;

class ShowDialogRunnable implements Runnable {

    final DateListActivity activity;

    ShowDialogRunnable(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.cityDialog.isShowing()) {
            activity.cityDialog.show();
        }
    }
}
