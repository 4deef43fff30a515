/*
 * Shares scrollState, scrollY, hidden and animating with the activity. scrollY holds the first
 * visible row from the previous callback, and the bar reacts only while the list is actually
 * scrolling.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.widget.AbsListView;

/**
 * Scrolling down the list fades the bottom bar out; scrolling back up shows it at once.
 */
class MyselfScrollListener implements AbsListView.OnScrollListener {
    final TchatDynamicMyselfActivity activity;

    MyselfScrollListener(TchatDynamicMyselfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.scrollState != SCROLL_STATE_IDLE) {
            // The animating guard keeps a fade that is already running from being started again.
            if (firstVisibleItem > activity.scrollY && !activity.hidden && !activity.animating) {
                activity.toggleBottomBar(true);
            } else if (firstVisibleItem < activity.scrollY && activity.hidden) {
                activity.toggleBottomBar(false);
                // hidden is cleared right after showing, so the next downward scroll can fade the
                // bar again.
                activity.hidden = false;
            }
        }
        // Updated even when idle, so the next scroll compares against the latest row.
        activity.scrollY = firstVisibleItem;
    }
}
