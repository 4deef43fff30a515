package com.quavirel.tchat.module.dynamic.activity;

import android.view.View;

/**
 * The back button only finishes the topics screen.
 */
class TopicsBackClickListener implements View.OnClickListener {
    final TopicsActivity activity;

    TopicsBackClickListener(TopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
