package com.quavirel.tchat.module.date.activity;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

/**
 * Load-more ends any running refresh first, so the two spinners never run together. With no
 * network, the spinner is stopped after 200 ms and a hint is shown.
 */
class LoadMoreListener implements RefreshListView.LoadMoreCallback {

	final ReplyListActivity activity;
	LoadMoreListener(ReplyListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onLoadMore() {
		activity.cancelRequest("loadmore");
		activity.listView.onRefreshComplete();
		if (NetworkUtils.isNetworkAvailable(activity.getContext())) {
			// Load-more always asks for page 1 with request code 111. Refresh uses pageIndex with
			// code 121.
			activity.requestPage(1, 111);
		} else {
			new Handler().postDelayed(new StopLoadMoreRunnable(this), 200);
			activity.showToast(activity.getString(R.string.network_fail));
		}
	}

}
