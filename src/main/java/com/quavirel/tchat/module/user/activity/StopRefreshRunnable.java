/*
 * Ends the refresh indicator on the video and photo list; VideoPhotoRefreshListener posts it 200
 * ms after finding no network.
 */
package com.quavirel.tchat.module.user.activity;

class StopRefreshRunnable implements Runnable {
    final VideoPhotoRefreshListener refreshListener;

    StopRefreshRunnable(VideoPhotoRefreshListener videoPhotoRefreshListener) {
        this.refreshListener = videoPhotoRefreshListener;
    }

    @Override
    public void run() {
        this.refreshListener.activity.listView.onRefreshComplete();
    }
}
