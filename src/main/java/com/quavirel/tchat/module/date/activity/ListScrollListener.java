/*
 * Only scroll state changes matter here; the per-frame scroll positions passed to onScroll are
 * ignored.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Closes the comment input of the date detail screen when the list starts to scroll.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final DetailTestActivitiy activity;

    ListScrollListener(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state that is not idle (a touch scroll or a fling) counts, but only while the input
        // is visible, so repeated state changes do not hide it twice.
        if (scrollState != SCROLL_STATE_IDLE && activity.commentInputLayout.getVisibility() == View.VISIBLE) {
            activity.hideCommentInput();
            // Puts the reply bar back on the activity's shared click listener, as the other paths
            // that close the input also do.
            activity.replyLayout.setOnClickListener(activity.clickListener);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
