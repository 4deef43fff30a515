/*
 * Receives the video URL loaded for the detail activity and updates its video views. An empty
 * string signals failure: the spinner and title are hidden, the cover comes back and a toast is
 * shown. Any other value is stored in videoUrl and, when videoView exists, set as its data source
 * and started.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.AppConstants;

class DetailLoadCallback implements AppConstants.UrlTextCallback {
    final DetailClickListener listener;

    DetailLoadCallback(DetailClickListener detailclicklistener) {
        this.listener = detailclicklistener;
    }

    @Override
    public void onLoaded(String s) {
        if ("".equals(s)) {
            listener.owner.videoProgressBar.setVisibility(8);
            listener.owner.videoTitleView.setVisibility(8);
            listener.owner.coverView.setVisibility(0);
            listener.owner.showToast(listener.owner.getString(R.string.url_load_fail));
        } else {
            listener.owner.videoProgressBar.setVisibility(8);
            listener.owner.videoTitleView.setVisibility(8);
            listener.owner.videoUrl = s;
            if (listener.owner.videoView != null) {
                listener.owner.videoView.setDataSource(s);
                listener.owner.videoView.start();
                listener.owner.videoView.setVisibility(0);
            }
        }
    }
}
