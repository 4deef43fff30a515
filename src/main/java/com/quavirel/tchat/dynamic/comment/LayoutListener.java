package com.quavirel.tchat.dynamic.comment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * When the keyboard is closed by the system (back key), the comment input is closed too.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DynamicDetailFragment fragment;
    final View contentView;
    /** The keyboard was seen open since the input was last closed. */
    boolean keyboardSeen;

    LayoutListener(DynamicDetailFragment fragment, View contentView) {
        this.fragment = fragment;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = contentView.getRootView().getHeight();
        // A quarter or more of the root height hidden means the keyboard is open; e.g. root 2000
        // px, bottom 1400 hides 600, at least 500.
        if (rootHeight - visible.bottom >= rootHeight / 4) {
            keyboardSeen = true;
        } else if (keyboardSeen && fragment.inputVisible) {
            keyboardSeen = false;
            fragment.inputLayout.setVisibility(View.GONE);
            fragment.inputVisible = false;
        }
    }
}
