/*
 * Hides the comment input whenever the input container is touched, and consumes the touch by
 * returning true.
 */
package com.quavirel.tchat.dynamic.comment;

import android.view.MotionEvent;
import android.view.View;

class HideInputTouchListener implements View.OnTouchListener {
    final DynamicCommentFragment fragment;

    HideInputTouchListener(DynamicCommentFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.hideInput();
        return true;
    }
}
