package com.quavirel.tchat.module.date.activity;

import android.view.View;

/**
 * A tap on the comment field opens the comment input and the keyboard; a logged-out user is sent
 * through restartSelf.
 */
class EditClickListener implements View.OnClickListener {
    final DetailTestActivitiy activity;

    EditClickListener(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A logged-out user never sees the input: restartSelf runs and nothing below is done.
        if (!activity.isLoggedIn()) {
            activity.restartSelf();
            return;
        }
        // The input is made visible and focused before the keyboard opens on it.
        activity.commentInputLayout.setVisibility(View.VISIBLE);
        activity.commentEdit.requestFocus();
        activity.onKeyboardOpen();
    }
}
