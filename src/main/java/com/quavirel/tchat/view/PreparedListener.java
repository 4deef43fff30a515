/*
 * Called once the MediaPlayer is ready. It marks the TextureVideoView as prepared and starts
 * playback right away if play() was called earlier with autoplay on. After that it tells the
 * view's callback.
 */
package com.quavirel.tchat.view;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final TextureVideoView videoView;

    PreparedListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        this.videoView.prepared = true;

        // Both flags are needed; if play() has not been called yet, the prepared flag lets a later
        // play() start playback.
        if (this.videoView.playCalled && this.videoView.autoPlay) {
            TextureVideoView.log("Player is prepared and play() was called.");
            this.videoView.startPlayback();
        }

        if (this.videoView.callback != null) {
            this.videoView.callback.onPrepared();
        }
    }
}
