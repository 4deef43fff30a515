package com.quavirel.tchat.dynamic.comment;

import android.view.View;

/**
 * The reply bar opens the input for a new comment, like the comment field.
 */
class ReplyClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    ReplyClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clearing the target makes the send a new comment (111); "-1" is the same tag the comment
        // field sets.
        fragment.replyTarget = null;
        fragment.commentInput.setTag("-1");
        fragment.openInput();
    }
}
