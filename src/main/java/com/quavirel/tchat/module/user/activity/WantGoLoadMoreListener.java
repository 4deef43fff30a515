package com.quavirel.tchat.module.user.activity;

import frame.view.RefreshListView;

/**
 * Load-more for the want-go list.
 */
class WantGoLoadMoreListener implements RefreshListView.LoadMoreCallback {
    final WantGoActivity activity;

    WantGoLoadMoreListener(WantGoActivity wantGoActivity) {
        this.activity = wantGoActivity;
    }

    @Override
    public void onLoadMore() {
        // The earlier load-more is cancelled and any refresh animation is stopped.
        this.activity.cancelRequest("loadmore");
        this.activity.listView.stopRefresh();
        // Every load-more requests page 1 with quest 444, the same request the refresh runnable
        // makes.
        this.activity.loadWantGoList(this.activity.personId, 1, 444);
    }
}
