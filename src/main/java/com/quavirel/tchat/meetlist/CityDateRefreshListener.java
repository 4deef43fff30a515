/*
 * Before it refreshes, it cancels any running "loadmore" request and ends the load-more footer, so
 * the two loads never overlap. When offline, it stops the pull indicator and shows a connection
 * toast.
 */
package com.quavirel.tchat.meetlist;

import com.quavirel.tchat.R;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

/**
 * Pull-to-refresh of the city date feed.
 */
class CityDateRefreshListener implements RefreshListView.RefreshCallback {
    final CityDateListFragment owner;

    CityDateRefreshListener(CityDateListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.cancelRequest("loadmore");
        owner.listView.onLoadMoreComplete();
        if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            owner.refreshData();
        } else {
            owner.listView.onRefreshComplete();
            owner.showToast(owner.getString(R.string.bad_connection_1));
        }
    }
}
