package com.quavirel.tchat.module.dynamic.view;

import android.view.View;

import com.quavirel.tchat.utils.UrlUtils;
import com.quavirel.tchat.utils.VideoPlaybackManager;

/**
 * The play button starts the header's video: the video is loaded on the first tap, and the
 * player becomes the one the screens pause.
 */
class PlayButtonClickListener implements View.OnClickListener {
    final DynamicHeaderView header;
    final int position;
    private boolean loaded;

    PlayButtonClickListener(DynamicHeaderView header, int position) {
        this.header = header;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (header.videoView == null || header.videoUrl == null) {
            return;
        }
        // The data source is set only on the first tap. Later taps just toggle play and pause, so
        // the video keeps its position.
        if (!loaded) {
            loaded = true;
            header.videoView.setDataSource(UrlUtils.getFullUrl(header.videoUrl));
        }
        // Only one header video plays at a time: a different current player is paused before this
        // one takes its place.
        if (VideoPlaybackManager.currentVideoView != null && VideoPlaybackManager.currentVideoView != header.videoView) {
            VideoPlaybackManager.currentVideoView.pause();
        }
        VideoPlaybackManager.currentVideoView = header.videoView;
        header.toggleVideo();
    }
}
