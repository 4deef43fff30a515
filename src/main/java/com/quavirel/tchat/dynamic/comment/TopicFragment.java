package com.quavirel.tchat.dynamic.comment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.dynamic.activity.DynamicTopicActivity;

/**
 * The dynamics of one topic, with the same rows, comments and replies as a user's dynamics list.
 * Its scrolling drives the topic screen's banner.
 */
@SuppressLint({"ValidFragment"})
public class TopicFragment extends DynamicCommentFragment {

    private final long topicId;

    public TopicFragment(long topicId) {
        // No user's page: -1 never matches the logged-in user.
        super(Long.valueOf(-1L));
        this.topicId = topicId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Only the topic screen's banner follows the scroll; other hosts get no listener.
        if (getActivity() instanceof DynamicTopicActivity) {
            this.listView.setOnMyScrollListener(((DynamicTopicActivity) getActivity()).scrollListener);
        }
        return root;
    }

    /** Loads the first page again; before the list exists there is nothing to reload. */
    public void refresh() {
        if (this.listView != null) {
            this.listView.refresh();
        }
    }

    @Override
    public void onLoadFinished() {
        this.hideLoading();
        // The empty view shows only when the loaded list has no dynamics.
        this.emptyView.setVisibility(this.getPageAdapter().getPageList().size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public ApiRequest createRequest(String page) {
        // Page "0" is the first page and is requested with no page value.
        return ApiRequest.topicDynamics(page.equals("0") ? null : page, this.topicId);
    }
}
