/*
 * Handles list refresh and city-change messages for the date list screen. Code 30 brings the city
 * list to the top and refreshes it. Code 40 handles a tab tap by refreshing or scrolling the
 * chosen list. Code 50 updates the city label and rebuilds the fragments.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.utils.UrlUtils;

import frame.view.RefreshListView;

class DateListHandler extends Handler {
    final DateListActivity activity;

    DateListHandler(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 30:
                // The fragment or its list may not exist yet; in that case the message is dropped.
                if (activity.datelistfragment == null || activity.datelistfragment.listView == null) {
                    return;
                }
                if (activity.datelistfragment.listView.getFirstVisiblePosition() > 0) {
                    UrlUtils.stopFling(activity.datelistfragment.listView);
                    activity.datelistfragment.listView.setSelectionFromTop(0, 0);
                }
                activity.datelistfragment.listView.refresh();
                // Reports direction false and resets scrolledUp, the same pair that
                // DateListScrollListener keeps in step.
                activity.onScrollDirection(false);
                activity.scrolledUp = false;
                break;
            case 40:
                RefreshListView view = null;
                // arg2 chooses the list: 0 is the city list, which also resets the scroll
                // direction, and 1 is the theme list.
                if (message.arg2 == 0) {
                    view = activity.datelistfragment.listView;
                    activity.onScrollDirection(false);
                    activity.scrolledUp = false;
                } else if (message.arg2 == 1) {
                    view = activity.theDateFragment.listView;
                }
                // isClickAllowed(500L) throttles repeated taps. A tap while at the top refreshes
                // the list; a tap further down only scrolls it back to the top.
                if (UrlUtils.isClickAllowed(500L)) {
                    if (view.getFirstVisiblePosition() == 0) {
                        view.refresh();
                    } else {
                        UrlUtils.stopFling(view);
                        view.setSelection(0);
                        view.setSelectionFromTop(0, 0);
                    }
                }
                break;
            case 50:
                activity.updateCityText();
                activity.setupFragments();
                break;
            default:
                break;
        }
    }
}
