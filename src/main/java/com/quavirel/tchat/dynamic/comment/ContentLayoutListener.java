package com.quavirel.tchat.dynamic.comment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the content's layout: when the keyboard has been closed by the system (back key), the
 * comment input is hidden too.
 */
class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DynamicCommentFragment fragment;
    final View contentView;
    /** The keyboard was seen open since the input was last hidden. */
    boolean keyboardSeen;

    ContentLayoutListener(DynamicCommentFragment fragment, View contentView) {
        this.fragment = fragment;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        // Height hidden below the visible frame, e.g. a root of 1920 px with the frame ending at
        // 1200 hides 720.
        int hiddenHeight = contentView.getRootView().getHeight() - visible.bottom;
        // A quarter of the root height or more hidden is taken as the keyboard being open; for
        // 1920 px that is 480 or more.
        if (hiddenHeight >= contentView.getRootView().getHeight() / 4) {
            keyboardSeen = true;
        } else if (keyboardSeen && fragment.inputShown) {
            keyboardSeen = false;
            fragment.inputLayout.setVisibility(View.GONE);
            fragment.inputContainer.setVisibility(View.GONE);
            fragment.inputShown = false;
        }
    }
}
