package com.quavirel.tchat.module.date.activity;

import android.view.View;

/**
 * A tap outside the comment field closes the comment input and the keyboard.
 */
class HideInputClickListener implements View.OnClickListener {
    final DetailTestActivitiy activity;

    HideInputClickListener(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommentInput();
        // These are the same two steps that ListScrollListener uses once the input closes.
        activity.replyLayout.setOnClickListener(activity.clickListener);
    }
}
