/*
 * Answers the list's load-more request by starting the loading indicator and then choosing what to
 * load, or reporting why nothing can be loaded.
 */
package com.quavirel.tchat.home.callback;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.base.view.internal.HomeListView;

import common.util.Logger;

import com.quavirel.tchat.net.NetworkUtils;

class OnLoadMoreListener implements HomeListView.OnLoadMoreListener {
    final HomeFragment fragment;

    OnLoadMoreListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        Logger.debug("onLoadMore", "onLoadMore");
        this.fragment.homeListView.startLoading();
        if (NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
            // A pending refresh reloads page 1 with code 114, as a pull-to-refresh does. Otherwise
            // the adapter's next page is loaded with 115, or the no_more_dynamics toast is shown
            // and loading stops.
            if (this.fragment.refreshPending) {
                this.fragment.loadDynamics(1, 3, 114);
            } else if (this.fragment.homeAdapter.hasMore()) {
                this.fragment.loadDynamics(this.fragment.homeAdapter.getNextPage(), 3, 115);
            } else {
                HomeFragment homeFragment = this.fragment;
                homeFragment.showToast(homeFragment.getString(R.string.no_more_dynamics));
                this.fragment.homeListView.stopLoading();
            }
        } else {
            // Without a network, LoadFailedRunnable reports the failure after 500 ms.
            this.fragment.handler.postDelayed(new LoadFailedRunnable(this), 500);
        }
    }

}
