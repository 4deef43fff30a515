package com.quavirel.tchat.dynamic.comment;

import android.view.View;

import com.quavirel.tchat.utils.MyApplication;

/**
 * A tap on the bottom bar slides it between the comment input and the extra actions, where
 * sliding is allowed (one's own album, or VIP).
 */
class BottomBarClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    BottomBarClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Compares long values, since the ids are boxed Longs and == would compare references. On
        // another user's album, only VIP users can slide.
        if (fragment.currentUserId.longValue() != MyApplication.getUserIdValue().longValue()
                && !MyApplication.hasVipLevel()) {
            return;
        }
        // When the bar is already opened, it is scrolled to its right end instead.
        if (fragment.scrollView.isOpened()) {
            fragment.scrollView.fullScroll(View.FOCUS_RIGHT);
        } else {
            fragment.scrollView.open();
        }
    }
}
