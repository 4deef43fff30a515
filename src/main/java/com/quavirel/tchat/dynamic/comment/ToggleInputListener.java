package com.quavirel.tchat.dynamic.comment;

import android.view.View;

/**
 * The comment button opens the input, or closes it when it is open.
 */
class ToggleInputListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    ToggleInputListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.inputVisible) {
            fragment.hideInput();
        } else {
            // Opening always starts a new comment: any reply target from before is dropped.
            fragment.replyTarget = null;
            fragment.commentInput.setTag("-1");
            fragment.openInput();
        }
    }
}
