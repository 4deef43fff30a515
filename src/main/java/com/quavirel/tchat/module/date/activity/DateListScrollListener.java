/*
 * Infers the date list's scroll direction from successive onScroll calls and reports it to the
 * activity with hysteresis. It keeps the previous first visible position and that child's screen
 * top in the activity, and adds or subtracts one step per call. Only when the running count
 * exceeds 2 in magnitude is it reset and a direction reported, and only if that direction differs
 * from scrolledUp.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.widget.AbsListView;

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
        // When the first visible item is unchanged, its screen y is compared. A smaller y means
        // the content moved up (direction true) and a larger y means it moved down. An equal y
        // leaves the count unchanged and the direction false.
        if (firstVisibleItem == activity.lastFirstVisibleItem) {
            if (activity.lastItemTop > location[1]) {
                activity.scrollDistance++;
                direction = true;
            } else if (activity.lastItemTop < location[1]) {
                activity.scrollDistance--;
                direction = false;
            }
            activity.lastItemTop = location[1];
        } else if (firstVisibleItem > activity.lastFirstVisibleItem) {
            activity.scrollDistance++;
            direction = true;
            activity.lastFirstVisibleItem = firstVisibleItem;
            activity.lastItemTop = location[1];
        } else {
            activity.scrollDistance--;
            direction = false;
            activity.lastFirstVisibleItem = firstVisibleItem;
            activity.lastItemTop = location[1];
        }
        // For example, three upward calls take scrollDistance from 0 to 1, 2 and 3. At 3 it resets
        // to 0 and, if scrolledUp was false, onScrollDirection(true) is called.
        if (Math.abs(activity.scrollDistance) > 2) {
            activity.scrollDistance = 0;
            if (activity.scrolledUp != direction) {
                activity.onScrollDirection(direction);
                activity.scrolledUp = direction;
            }
        }
    }
}
