package com.quavirel.tchat.module.message.activity;

import android.media.MediaPlayer;

/**
 * The hang-up sound has played: the call screen closes.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final TchatVideoCallActivity activity;

    VideoCompletionListener(TchatVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Closing waits for playback to end, so the sound is never cut short.
        activity.finish();
    }
}
