/*
 * Delayed task posted by RefreshListener when offline; it ends the reply list's refresh state.
 */
package com.quavirel.tchat.module.date.activity;

class StopRefreshRunnable implements Runnable {

	final RefreshListener listener;

	StopRefreshRunnable(RefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.listView.onRefreshComplete();
	}
}
