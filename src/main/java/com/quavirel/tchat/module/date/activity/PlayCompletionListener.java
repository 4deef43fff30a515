package com.quavirel.tchat.module.date.activity;

import android.media.MediaPlayer;

/**
 * Stops the play animation when the recorded voice has been played to the end.
 */
class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final FreeReplyDateActivity activity;

    PlayCompletionListener(FreeReplyDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playAnimation.stop();
        // Playback reaching its end calls this. An explicit stop does not.
        activity.playIcon.setBackgroundResource(2131165499);
    }
}
