/*
 * Copies each new video width and height reported by the MediaPlayer into the TextureVideoView,
 * then asks the view to update its size.
 */
package com.quavirel.tchat.view;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final TextureVideoView videoView;

    VideoSizeListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, int width, int height) {
        this.videoView.videoWidth = width;
        this.videoView.videoHeight = height;
        this.videoView.updateVideoSize();
    }

}
