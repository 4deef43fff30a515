/*
 * Asks the input method to show the keyboard for the comment field and marks the input as visible.
 */
package com.quavirel.tchat.dynamic.comment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the keyboard on the focused comment field; hideInput closes it again.
 */
class OpenKeyboardTask implements Runnable {
    final DynamicDetailFragment fragment;

    OpenKeyboardTask(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(fragment.commentInput, InputMethodManager.SHOW_IMPLICIT);
        fragment.inputVisible = true;
        // Posts the same task again, so the show request repeats every 300 ms; it stops once the
        // fragment has no activity.
        fragment.handler.postDelayed(fragment.openKeyboardTask, 300);
    }
}
