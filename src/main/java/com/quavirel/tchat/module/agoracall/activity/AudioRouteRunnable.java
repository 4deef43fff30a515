/*
 * AgoraEventHandler posts this on an audio route change, and on the UI thread it only checks
 * whether the activity is finishing.
 */
package com.quavirel.tchat.module.agoracall.activity;

class AudioRouteRunnable implements Runnable {
    final AgoraEventHandler agoraHandler;
    AudioRouteRunnable(AgoraEventHandler agoraHandler) {
        this.agoraHandler = agoraHandler;
    }

    @Override
    public void run() {
        if (!agoraHandler.activity.isFinishing()) {
        }
    }
}
