/*
 * Handles load-more on the video and photo list. Any pending "loadmore" request is cancelled and
 * the refresh indicator is stopped, and then the next page is requested if the network is up. When
 * offline, a GridRefreshRunnable is posted after 200 ms and a no-network toast is shown.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Handler;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.net.NetworkUtils;

import frame.view.RefreshListView;

class VideoPhotoLoadMoreListener implements RefreshListView.LoadMoreCallback {
    final VideoAndPhotoActivity activity;

    VideoPhotoLoadMoreListener(VideoAndPhotoActivity videoAndPhotoActivity) {
        this.activity = videoAndPhotoActivity;
    }

    @Override
    public void onLoadMore() {
        // Drops any earlier request tagged "loadmore" before a new request is sent.
        this.activity.cancelRequest("loadmore");
        // Stops the pull-to-refresh indicator so that refresh and load-more are not both shown.
        this.activity.listView.onRefreshComplete();
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            // Fetches nextPage with quest 113 under the "loadmore" tag.
            ApiRequest.getVideoAndPhotoList(this.activity.userId, this.activity.nextPage).send(this.activity.getContext(), 113, "loadmore");
        } else {
            new Handler().postDelayed(new GridRefreshRunnable(this), 200);
            this.activity.showToast(this.activity.getString(R.string.no_net));
        }
    }
}
