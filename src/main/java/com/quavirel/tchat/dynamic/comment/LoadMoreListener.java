/*
 * Loads the next page of comments when the list reaches its end. If the dynamic's visible flag is
 * false, it stops the list's loading at once; otherwise it requests the detail with createTime as
 * the cursor and a false flag, and the reply arrives as code 212.
 */
package com.quavirel.tchat.dynamic.comment;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.view.DetailListView;


class LoadMoreListener implements DetailListView.OnLoadListener {
	final DynamicDetailFragment owner;

	LoadMoreListener(DynamicDetailFragment paramDynamicDetailPage) {
		this.owner = paramDynamicDetailPage;
	}

	@Override
	public void onLoadMore() {
		if (!this.owner.dynamic.getVisible()) {
			this.owner.listView.stopLoading();
			return;
		}
		ApiRequest localApiRequest = ApiRequest.requestDynamicDetail(
				this.owner.dynamic.getDynamicId(), this.owner.dynamic.getCreateTime(),
				Boolean.valueOf(false), null, null);
		this.owner.showLoading();
		localApiRequest.send(this.owner, 212);
	}
}
