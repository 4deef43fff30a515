/*
 * On playback completion, shows the row's play button again and rewinds the video to the start;
 * preparation needs no action.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.view.View;

import com.quavirel.tchat.view.TextureVideoView;

/**
 * 视频事件监听器
 */
class DynamicVideoListener implements TextureVideoView.VideoStateListener {

    final DynamicItemView v;

    DynamicVideoListener(DynamicItemView ev) {
        this.v = ev;
    }

    @Override
    public void onComplete() {
        v.moreButton.setVisibility(View.VISIBLE);
        v.videoView.seekTo(0);
    }

    @Override
    public void onPrepared() {

    }
}
