package com.quavirel.tchat.module.date.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard on the comment field of the date detail screen.
 */
class ShowKeyboardRunnable implements Runnable {
    final DetailTestActivitiy activity;

    ShowKeyboardRunnable(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly. keyboardVisible is set
        // without waiting for the layout listener.
        imm.showSoftInput(activity.commentEdit, InputMethodManager.SHOW_FORCED);
        activity.keyboardVisible = true;
    }
}
