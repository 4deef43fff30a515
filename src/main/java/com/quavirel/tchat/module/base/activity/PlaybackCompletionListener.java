package com.quavirel.tchat.module.base.activity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * At the end of the playback the play button shows again and the video is rewound.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordVideoActivity activity;

    PlaybackCompletionListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playButton.setVisibility(View.VISIBLE);
        // Rewinds to 1 ms, so the next start plays from the beginning.
        mp.seekTo(1);
    }
}
