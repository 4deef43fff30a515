/*
 * Starts a theme load-more when the list asks for one. It cancels any refresh in flight and stops
 * that animation so the two never overlap, then requests owner.themeList's page under code 22.
 * Without a network it shows a toast and posts DelayedFinishLoadMore after 200 ms.
 */
package com.quavirel.tchat.meetlist;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.net.NetworkUtils;


import frame.view.RefreshListView;

class ThemeLoadMoreListener implements RefreshListView.LoadMoreCallback {
    final ThemeListFragment owner;

    ThemeLoadMoreListener(ThemeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {

        owner.cancelRequest("refresh");
        owner.listView.onRefreshComplete();
        if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            ApiRequest request = ApiRequest.themeList(owner.themeList.getPage());
            owner.showLoading();
            request.send(owner, 22, "loadmore");
        } else {
            new Handler().postDelayed(new DelayedFinishLoadMore(this), 200);
            owner.showToast(owner.getString(R.string.bad_connection_1));
        }
    }
}
