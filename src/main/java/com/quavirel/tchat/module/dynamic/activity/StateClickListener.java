package com.quavirel.tchat.module.dynamic.activity;

import android.content.Intent;
import android.view.View;

/**
 * The publish status bar opens the list of pending and failed posts.
 */
class StateClickListener implements View.OnClickListener {
    final DynamicShowStateActivity activity;

    StateClickListener(DynamicShowStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opened on top of this screen, which stays in the back stack.
        activity.startActivity(new Intent(activity, DynamicUploadStateActivity.class));
    }
}
