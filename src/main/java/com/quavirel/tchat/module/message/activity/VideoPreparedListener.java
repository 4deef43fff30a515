package com.quavirel.tchat.module.message.activity;

import android.media.MediaPlayer;

/**
 * The video reloaded after a pause is at its new position: it plays on from there.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final TchatVideoCallActivity activity;

    VideoPreparedListener(TchatVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Records the time playback resumed.
        activity.lastSeekTime = System.currentTimeMillis();
        // The saved position is used up once the video is prepared at it.
        activity.savedPosition = 0;
        activity.videoView.start();
    }
}
