/*
 * Before it loads more, it cancels any running "refresh" request and ends the pull indicator, so
 * only one kind of load runs at a time. When offline, it stops the load-more footer and shows a
 * connection toast.
 */
package com.quavirel.tchat.meetlist;

import com.quavirel.tchat.R;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

/**
 * Loads the next page of the city date feed.
 */
class CityDateLoadListener implements RefreshListView.LoadMoreCallback {
    final CityDateListFragment owner;

    CityDateLoadListener(CityDateListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.cancelRequest("refresh");
        owner.listView.onRefreshComplete();
        if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            owner.loadMoreData();
        } else {
            owner.listView.onLoadMoreComplete();
            owner.showToast(owner.getString(R.string.bad_connection_1));
        }
    }
}
