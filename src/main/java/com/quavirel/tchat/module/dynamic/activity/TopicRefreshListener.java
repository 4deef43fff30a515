package com.quavirel.tchat.module.dynamic.activity;

import com.quavirel.tchat.api.ApiRequest;

import frame.view.RefreshListView;

/**
 * Pulling the topic list down loads its first page again (reply 10).
 */
class TopicRefreshListener implements RefreshListView.LoadMoreCallback {
    final TchatDynamicTopicListActivity activity;

    TopicRefreshListener(TchatDynamicTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Page 1 is always asked for, whatever page the list has reached, and the answer comes
        // back as reply 10.
        ApiRequest.create(1).send(activity.getContext(), 10, "refresh");
    }
}
