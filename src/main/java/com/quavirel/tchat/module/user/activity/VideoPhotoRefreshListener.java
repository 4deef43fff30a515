package com.quavirel.tchat.module.user.activity;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

/**
 * Pull-to-refresh callback for the video and photo list.
 */
class VideoPhotoRefreshListener implements RefreshListView.RefreshCallback {
    final VideoAndPhotoActivity activity;

    VideoPhotoRefreshListener(VideoAndPhotoActivity videoAndPhotoActivity) {
        this.activity = videoAndPhotoActivity;
    }

    @Override
    public void onRefresh() {
        // The earlier refresh request is cancelled, and any load-more animation is stopped.
        this.activity.cancelRequest("refresh");
        this.activity.listView.stopLoadMore();
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            // This fetches nextPage with quest 113 under the "loadmore" tag. The tag is crossed
            // with the load-more listener.
            ApiRequest.getVideoAndPhotoList(this.activity.userId, this.activity.nextPage).executeWithTag(this.activity.getActivity(), 113, "loadmore");
        } else {
            // Without a network, the refresh animation is stopped after 200 ms rather than at
            // once.
            new Handler().postDelayed(new StopRefreshRunnable(this), 200);
            this.activity.showToast(this.activity.getString(R.string.no_net));
        }
    }
}
