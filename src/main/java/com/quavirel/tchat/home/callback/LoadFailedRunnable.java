/*
 * Ends the list's loading indicator and shows the load_failed toast; OnLoadMoreListener posts it
 * 500 ms later when no network is available.
 */
package com.quavirel.tchat.home.callback;

import com.quavirel.tchat.R;

class LoadFailedRunnable implements Runnable {
    final OnLoadMoreListener listener;

    LoadFailedRunnable(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.homeListView.stopLoading();
        HomeFragment homeFragment = this.listener.fragment;
        homeFragment.showToast(homeFragment.getString(R.string.load_failed));
    }

}
