package com.quavirel.tchat.module.user.activity;

import frame.view.RefreshListView;

/**
 * Pull-to-refresh cancels an earlier refresh, resets the list and asks again for the first page
 * (quest 444).
 */
class WantGoRefreshListener implements RefreshListView.RefreshCallback {
    final WantGoActivity activity;

    WantGoRefreshListener(WantGoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.cancelRequest("refresh");
        activity.listView.reset();
        activity.loadWantGoList(activity.personId, 1, 444);
    }
}
