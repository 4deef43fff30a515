package com.quavirel.tchat.dynamic.comment;

import android.view.View;

/**
 * The "greet" bar sends a greeting to the author; a hello step of 0 marks one already sent.
 */
class FollowClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    FollowClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No author, an unknown step or a step of 0 does nothing, so a greeting is sent only once.
        if (fragment.dynamic.getUser() == null || fragment.dynamic.getUser().getSayHelloStep() == null
                || fragment.dynamic.getUser().getSayHelloStep() == 0) {
            return;
        }
        fragment.sayHello();
    }
}
