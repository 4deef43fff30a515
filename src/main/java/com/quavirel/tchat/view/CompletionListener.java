/*
 * Reacts to a MediaPlayer reaching the end of its media by marking the owning TextureVideoView as
 * finished, logging it, and passing the event on to the view's callback if one is set.
 */
package com.quavirel.tchat.view;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final TextureVideoView videoView;

    CompletionListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        videoView.state = TextureVideoView.State.END;
        TextureVideoView.log("Video has ended.");
        // The callback is optional, so completion with no listener still updates the state and
        // only logs.
        if (videoView.callback != null) {
            videoView.callback.onComplete();
        }
    }
}
