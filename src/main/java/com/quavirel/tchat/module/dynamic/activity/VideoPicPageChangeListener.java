/*
 * Pauses the shared player, VideoPlaybackManager.currentVideoView, whenever the detail pager
 * selects a new page. Scroll progress and scroll-state changes are ignored.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.support.v4.view.ViewPager;

import com.quavirel.tchat.utils.VideoPlaybackManager;

/**
 * Turning the page pauses the video playing on the page left.
 */
class VideoPicPageChangeListener implements ViewPager.OnPageChangeListener {
    final DynamicVideoPicDetailActivity activity;

    VideoPicPageChangeListener(DynamicVideoPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Acts on whichever player is registered as current; a null or already paused player is
        // left alone. The field is not cleared afterwards, so it still points at the paused
        // player.
        if (VideoPlaybackManager.currentVideoView != null && VideoPlaybackManager.currentVideoView.isPlaying()) {
            VideoPlaybackManager.currentVideoView.pause();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
