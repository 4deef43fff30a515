/*
 * On pull-to-refresh, stops the list's loading indicator and reloads page 1 through
 * loadDynamics(1, 3, 114), the same call OnLoadMoreListener makes when a refresh is pending.
 */
package com.quavirel.tchat.home.callback;

import com.quavirel.tchat.module.base.view.internal.HomeListView;

import common.util.Logger;

class OnRefreshListener implements HomeListView.OnRefreshListener {
    final HomeFragment fragment;

    OnRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Logger.debug("onRefresh", "onRefreshonRefresh");
        this.fragment.homeListView.stopLoading();
        this.fragment.loadDynamics(1, 3, 114);
    }

}
