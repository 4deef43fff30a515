package com.quavirel.tchat.module.date.activity;

import lib.util.Logger;

/**
 * Posted after a delay to end the load-more spinner when there is no network.
 */
class StopLoadMoreRunnable implements Runnable {
	final LoadMoreListener listener;

	StopLoadMoreRunnable(LoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Logger.log("rururuurur", "rurruuruu");
		listener.activity.listView.finishLoadMore();

	}
}
