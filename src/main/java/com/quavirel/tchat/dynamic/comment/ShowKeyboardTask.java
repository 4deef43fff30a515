/*
 * Opens the soft keyboard for the comment input, posted by showInput 100 ms after the input was
 * made visible and focused. Setting inputShown lets hideInput close the input later.
 */
package com.quavirel.tchat.dynamic.comment;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final DynamicCommentFragment fragment;

    ShowKeyboardTask(DynamicCommentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        InputMethodManager manager = (InputMethodManager) this.fragment.getActivity().getSystemService("input_method");
        manager.showSoftInput(this.fragment.commentInput, 2);
        manager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
        this.fragment.inputShown = true;
    }
}
