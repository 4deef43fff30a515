package com.quavirel.tchat.dynamic.comment;

/**
 * Gives the comment field the focus once the layout has settled.
 */
class FocusRequestTask implements Runnable {
    final DynamicDetailFragment fragment;

    FocusRequestTask(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The field must be visible by now, or the focus request has no effect.
        fragment.commentInput.requestFocus();
    }
}
