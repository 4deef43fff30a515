/*
 * Handles pull-to-refresh on the video and photo list. It cancels any pending "refresh" request
 * and stops the load-more indicator, then reloads from page 0 if the network is up. When offline,
 * a StopRefreshRunnable ends the refresh indicator after 200 ms and a no-network toast is shown.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

class VideoPhotoRefreshListener implements RefreshListView.RefreshCallback {
    final VideoAndPhotoActivity activity;

    VideoPhotoRefreshListener(VideoAndPhotoActivity videoAndPhotoActivity) {
        this.activity = videoAndPhotoActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.cancelRequest("refresh");
        // Ends a running load-more so that only the refresh is shown.
        this.activity.listView.onLoadMoreComplete();
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            // Requests page 0 again with quest 112 under the "refresh" tag.
            ApiRequest.getVideoAndPhotoList(this.activity.userId, 0).send(this.activity.getContext(), 112, "refresh");
        } else {
            new Handler().postDelayed(new StopRefreshRunnable(this), 200);
            this.activity.showToast(this.activity.getString(R.string.no_net));
        }
    }
}
