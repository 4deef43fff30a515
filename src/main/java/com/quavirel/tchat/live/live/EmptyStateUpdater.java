/*
 * Ends a list load that showed nothing new. HallHandler runs it half a second after message 3.
 */
package com.quavirel.tchat.live.live;

import android.view.View;

class EmptyStateUpdater implements Runnable {
    final HallHandler owner;

    EmptyStateUpdater(HallHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        // On the first page the empty view appears with no-data type 3 and pull-to-refresh ends.
        // On later pages the empty view is hidden and load-more ends.
        if (owner.fragment.pageIndex == 1) {
            owner.fragment.emptyView.setVisibility(View.VISIBLE);
            owner.fragment.emptyView.setNoDataType(3);
            owner.fragment.listView.onRefreshComplete();
        } else {
            owner.fragment.emptyView.setVisibility(View.GONE);
            owner.fragment.listView.onLoadMoreComplete();
        }
    }
}
