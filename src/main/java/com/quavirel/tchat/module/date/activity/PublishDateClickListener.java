/*
 * Handles the publish-date screen's three clicks: close, scroll the date list to the top or
 * refresh it, and open the created-dates list after clearing its badge count.
 */
package com.quavirel.tchat.module.date.activity;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

class PublishDateClickListener implements View.OnClickListener {
    final PublishDateActivity activity;

    PublishDateClickListener(PublishDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout:
                activity.finish();
                break;
            case R.id.bottom_layout:
                long currentTime = System.currentTimeMillis();
                // Debounces taps on the bottom bar. With a last accepted tap at t, a tap at t+300
                // ms is ignored and one at t+600 ms is accepted. The time is recorded before the
                // null checks, so a tap still counts even when the list is not ready.
                if (Math.abs(currentTime - activity.pendingFlag) > 500L) {
                    activity.pendingFlag = currentTime;
                    if (activity.dateListPresenter == null || activity.dateListPresenter.listAdapter == null || activity.dateListPresenter.listView == null) {
                        return;
                    }
                    // Already at the top, the tap refreshes the list. Otherwise it stops any fling
                    // so momentum cannot move the list after jumping to position 0.
                    if (activity.dateListPresenter.listView.getFirstVisiblePosition() == 0) {
                        activity.dateListPresenter.listView.refresh();
                    } else {
                        UrlUtils.stopFling(activity.dateListPresenter.listView);
                        activity.dateListPresenter.listView.setSelection(0);
                    }
                }
                break;
            case R.id.owner_action_layout:
                // The badge count is cleared before the created-dates list opens.
                MyApplication.appSettings.setDateBadgeCount(0);
                Intent intent = new Intent(activity.getContext(), CreateDateListActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
