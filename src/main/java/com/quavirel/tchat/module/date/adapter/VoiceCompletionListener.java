/*
 * When playback ends, stops the animation and resets the image stored in ReplyMessageAdapter's
 * static fields, so it acts on whatever those fields hold at that moment.
 */
package com.quavirel.tchat.module.date.adapter;

import android.media.MediaPlayer;

import com.quavirel.tchat.R;

class VoiceCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final ReplyMessageAdapter player;

    VoiceCompletionListener(ReplyMessageAdapter player1) {
        player = player1;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        ReplyMessageAdapter.currentAnimation.stop();
        ReplyMessageAdapter.currentImageView.setBackgroundResource(R.drawable.adapter_recorder_playing);
    }
}
