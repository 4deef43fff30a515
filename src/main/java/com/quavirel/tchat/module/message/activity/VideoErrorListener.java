package com.quavirel.tchat.module.message.activity;

import android.media.MediaPlayer;

/**
 * A video that cannot be played is stopped; the call goes on with the ringing only.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final TchatVideoCallActivity activity;

    VideoErrorListener(TchatVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.stopVideo();
        // Returning true marks the error as handled. No completion callback follows, so the screen
        // stays open.
        return true;
    }
}
