package com.quavirel.tchat.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "refreshState": the publish queue changed, so the status bar is drawn again.
 */
class StateRefreshReceiver extends BroadcastReceiver {
    final DynamicShowStateActivity activity;

    StateRefreshReceiver(DynamicShowStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread for a context-registered receiver, so views can be
        // updated here.
        DynamicShowStateActivity.refreshStateView(activity);
    }
}
