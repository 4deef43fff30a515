/*
 * Delayed task that ends the pull-to-refresh animation on the owning ThemeListFragment's list
 * after ThemeRefreshListener finds no network, logging a debug line first.
 */
package com.quavirel.tchat.meetlist;

import common.util.Logger;

class DelayedFinishRefresh implements Runnable {
    final ThemeRefreshListener listener;

    DelayedFinishRefresh(ThemeRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug("rururuurur", "");
        listener.owner.listView.onRefreshComplete();
    }
}
