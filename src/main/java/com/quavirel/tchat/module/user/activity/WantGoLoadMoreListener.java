/*
 * Starts load-more on the want-go list: the pending "loadmore" request is cancelled and the
 * refresh indicator stopped, and then the activity's current page is requested for personId.
 */
package com.quavirel.tchat.module.user.activity;

import frame.view.RefreshListView;

class WantGoLoadMoreListener implements RefreshListView.LoadMoreCallback {
    final WantGoActivity activity;

    WantGoLoadMoreListener(WantGoActivity wantGoActivity) {
        this.activity = wantGoActivity;
    }

    @Override
    public void onLoadMore() {
        this.activity.cancelRequest("loadmore");
        this.activity.listView.onRefreshComplete();
        // Asks for the next page with quest 445.
        this.activity.loadWantGoList(this.activity.personId, this.activity.page, 445);
    }
}
