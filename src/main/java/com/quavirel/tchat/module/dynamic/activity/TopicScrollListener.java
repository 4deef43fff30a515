/*
 * Records the topic feed's scroll state and first visible row in fields of DynamicTopicActivity.
 * Each scroll callback compares the new first row with the stored one to decide whether
 * toggleBanner hides or shows the banner. The activity's hidden and animating flags decide which
 * of those calls may run.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.widget.AbsListView;

/**
 * Scrolling down the topic feed fades the banner out; scrolling back up shows it at once.
 */
class TopicScrollListener implements AbsListView.OnScrollListener {
    final DynamicTopicActivity activity;

    TopicScrollListener(DynamicTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the list is idle, layout-driven calls only record the first row, so the banner
        // never toggles without a scroll in progress.
        if (activity.scrollState != SCROLL_STATE_IDLE) {
            if (firstVisibleItem > activity.firstVisible && !activity.hidden && !activity.animating) {
                DynamicTopicActivity.toggleBanner(activity, true);
            } else if (firstVisibleItem < activity.firstVisible && activity.hidden) {
                DynamicTopicActivity.toggleBanner(activity, false);
                activity.hidden = false;
            }
        }
        // The row is stored on every call, idle or not, so each comparison is against the latest
        // row.
        activity.firstVisible = firstVisibleItem;
    }
}
