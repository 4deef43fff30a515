/*
 * Pull-to-refresh callback for ReplyListActivity's list, the mirror of LoadMoreListener. It
 * cancels any "refresh" request and ends the load-more state, then asks for page 1 with code 111.
 * When offline it closes the refresh header after 200 ms and shows a network toast.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

class RefreshListener implements RefreshListView.RefreshCallback {
		final ReplyListActivity activity;
		
		RefreshListener(ReplyListActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onRefresh() {
			activity.cancelRequest("refresh");
			activity.listView.onLoadMoreComplete();
			if (NetworkUtils.isNetworkAvailable(activity.getContext())) {
				activity.requestPage(1, 111);
			} else {
				new Handler().postDelayed(new StopRefreshRunnable(this), 200);
				activity.showToast(activity.getString(R.string.network_fail));
			}
		}

}
