package com.quavirel.tchat.module.dynamic.activity;

import com.quavirel.tchat.api.ApiRequest;

import frame.view.RefreshListView;

/**
 * Scrolling to the end of the topic list loads its next page (reply 11).
 */
class TopicLoadMoreListener implements RefreshListView.RefreshCallback {
    final TchatDynamicTopicListActivity activity;

    TopicLoadMoreListener(TchatDynamicTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Reply 11 and the "loadMore" tag keep this answer apart from a refresh, which comes back
        // as reply 10.
        ApiRequest.create(activity.topicList.getPage()).send(activity.getContext(), 11, "loadMore");
    }
}
