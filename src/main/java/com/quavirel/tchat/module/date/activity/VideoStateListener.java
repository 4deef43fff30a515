package com.quavirel.tchat.module.date.activity;

import android.view.View;

import com.quavirel.tchat.view.TextureVideoView;

/**
 * Video events of the date cover: the spinner goes once the video is prepared, and the play
 * button comes back when it ends.
 */
class VideoStateListener implements TextureVideoView.VideoStateListener {
    final DetailTestActivitiy activity;

    VideoStateListener(DetailTestActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        // Only the spinner is hidden here. The play button keeps whatever state it had until
        // playback ends.
        activity.videoProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
        // The play button comes back only at the end of playback, not on a pause.
        activity.videoPlayButton.setVisibility(View.VISIBLE);
    }
}
