/*
 * Retries loading the detail of the dynamic: the retry bar is hidden, the loading view shown, and
 * the reply comes back to the fragment under code 211, on which DynamicDetailPage binds its
 * pictures again.
 */
package com.quavirel.tchat.dynamic.comment;

import android.view.View;

import com.quavirel.tchat.api.ApiRequest;

/**
 * The retry bar loads the detail again after a failed request.
 */
class FavoriteClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;

    FavoriteClickListener(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retryBar.setVisibility(View.GONE);
        fragment.showLoading();
        ApiRequest.requestDynamicDetail(fragment.dynamic.getDynamicId(), null, true,
                fragment.dynamic.getUpdateTime(), fragment.dynamic.getReplyTotal()).send(fragment, 211);
    }
}
