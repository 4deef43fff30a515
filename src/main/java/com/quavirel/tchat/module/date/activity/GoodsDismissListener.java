package com.quavirel.tchat.module.date.activity;

import android.content.DialogInterface;

/**
 * Forgets the gift picked in the goods dialog when the dialog closes.
 */
class GoodsDismissListener implements DialogInterface.OnDismissListener {
    final DetailTestActivitiy activity;

    GoodsDismissListener(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal, so a closed dialog never keeps a stale pick.
        activity.selectedGoods = null;
    }
}
