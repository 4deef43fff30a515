/*
 * Does the same as ThemeLoadMoreListener for pull-to-refresh. It cancels any load-more and stops
 * its footer, then requests page 1 under code 21. Without a network it shows a toast, and
 * DelayedFinishRefresh ends the animation after 200 ms.
 */
package com.quavirel.tchat.meetlist;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.net.NetworkUtils;


import frame.view.RefreshListView;

class ThemeRefreshListener implements RefreshListView.RefreshCallback {
    final ThemeListFragment owner;

    ThemeRefreshListener(ThemeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.cancelRequest("loadmore");
        owner.listView.onLoadMoreComplete();
        if (NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            ApiRequest request = ApiRequest.themeList(1);
            owner.showLoading();
            request.send(owner, 21, "refresh");
        } else {
            new Handler().postDelayed(new DelayedFinishRefresh(this), 200);
            owner.showToast(owner.getString(R.string.bad_connection_1));
        }
    }
}
