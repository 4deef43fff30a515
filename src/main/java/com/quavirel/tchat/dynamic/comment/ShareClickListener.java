package com.quavirel.tchat.dynamic.comment;

import android.view.View;

/**
 * The more button opens the menu (delete or report) under it.
 */
class ShareClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    ShareClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without an author there is no user to delete for or to report.
        if (fragment.dynamic.getUser() == null) {
            return;
        }
        // Disabled until the menu is dismissed, which enables it again, so taps cannot stack
        // menus.
        v.setEnabled(false);
        fragment.createMenuPopup(fragment.dynamic.getUser().getUserId()).showAsDropDown(v);
    }
}
