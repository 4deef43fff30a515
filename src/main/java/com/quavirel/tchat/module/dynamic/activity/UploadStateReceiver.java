package com.quavirel.tchat.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshState": a post was sent or failed, so the list is drawn again.
 */
class UploadStateReceiver extends BroadcastReceiver {
    final DynamicUploadStateActivity activity;

    UploadStateReceiver(DynamicUploadStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Redraws whatever the state list holds now; nothing in the intent is read.
        activity.updateList();
    }
}
