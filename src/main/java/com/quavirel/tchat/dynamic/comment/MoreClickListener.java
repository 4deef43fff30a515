package com.quavirel.tchat.dynamic.comment;

import android.view.View;

/**
 * A tap on the input's background (outside the field) closes the input.
 */
class MoreClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    MoreClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideInput();
    }
}
