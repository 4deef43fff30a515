package com.quavirel.tchat.dynamic.comment;

import android.view.View;

/**
 * A tap on the comment field opens the input for a new comment on the dynamic.
 */
class CommentInputClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    CommentInputClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No reply target and the tag "-1" mark the input as a new comment on the dynamic, not a
        // reply.
        fragment.replyTarget = null;
        fragment.commentInput.setTag("-1");
        fragment.openInput();
    }
}
