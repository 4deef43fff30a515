/*
 * Delayed task posted by LoadMoreListener when offline. It logs a debug line, then ends the reply
 * list's load-more state.
 */
package com.quavirel.tchat.module.date.activity;

import common.util.Logger;

class StopLoadMoreRunnable implements Runnable {
	final LoadMoreListener listener;

	StopLoadMoreRunnable(LoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Logger.debug("rururuurur", "rurruuruu");
		listener.activity.listView.onLoadMoreComplete();

	}
}
