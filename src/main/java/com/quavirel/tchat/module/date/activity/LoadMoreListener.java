/*
 * Load-more callback for ReplyListActivity's list. It cancels any in-flight "loadmore" request and
 * closes the refresh header. It then asks for the next page, or when offline ends the load-more
 * state after 200 ms and shows a network toast.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

class LoadMoreListener implements RefreshListView.LoadMoreCallback {

	final ReplyListActivity activity;
	LoadMoreListener(ReplyListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onLoadMore() {
		// Cancelling first keeps an older "loadmore" reply from arriving after the new page
		// request.
		activity.cancelRequest("loadmore");
		activity.listView.onRefreshComplete();
		if (NetworkUtils.isNetworkAvailable(activity.getContext())) {
			// Load-more asks for the next page with request code 115; refresh asks for page 1
			// with code 111.
			activity.requestPage(activity.nextPage, 115);
		} else {
			new Handler().postDelayed(new StopLoadMoreRunnable(this), 200);
			activity.showToast(activity.getString(R.string.network_fail));
		}
	}

}
