package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Counts scroll steps in each direction and toggles the title bar after more than two net steps.
 */
class DateListScrollListener implements AbsListView.OnScrollListener {
    final DateListActivity activity;

    DateListScrollListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean direction = false;
        if (absListView.getChildCount() <= 0) {
            return;
        }
        View view = absListView.getChildAt(0);
        if (view == null) {
            return;
        }
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (firstVisibleItem == activity.firstVisibleItem) {
            // Within the same first row, the top row's screen Y sets the direction: Y dropping
            // below the stored value counts as scrolling down.
            if (activity.visibleItemCount > location[1]) {
                activity.lastFirstVisibleItem++;
                direction = true;
            } else if (activity.visibleItemCount < location[1]) {
                activity.lastFirstVisibleItem--;
                direction = false;
            }
            // visibleItemCount is reused to hold the stored screen Y of the top row, not a count.
            activity.visibleItemCount = location[1];
        } else if (firstVisibleItem > activity.firstVisibleItem) {
            activity.lastFirstVisibleItem++;
            direction = true;
            activity.firstVisibleItem = firstVisibleItem;
            activity.visibleItemCount = location[1];
        } else {
            activity.lastFirstVisibleItem--;
            direction = false;
            activity.firstVisibleItem = firstVisibleItem;
            activity.visibleItemCount = location[1];
        }
        // Steps reset after 3 net moves; the title bar changes only when the direction differs
        // from isScrolling.
        if (Math.abs(activity.lastFirstVisibleItem) > 2) {
            activity.lastFirstVisibleItem = 0;
            if (activity.isScrolling != direction) {
                activity.scrollTitleBar(direction);
                activity.isScrolling = direction;
            }
        }
    }
}
