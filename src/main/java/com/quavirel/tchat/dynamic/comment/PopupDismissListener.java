package com.quavirel.tchat.dynamic.comment;

import android.widget.PopupWindow;

/**
 * When the menu closes, the more button is enabled again.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final DynamicDetailFragment fragment;

    PopupDismissListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The button was disabled when the menu opened, so one tap cannot open a second menu.
        fragment.moreButton.setEnabled(true);
    }
}
