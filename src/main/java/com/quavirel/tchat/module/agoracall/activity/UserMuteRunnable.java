/*
 * AgoraEventHandler posts this when a remote user mutes audio, and on the UI thread it only checks
 * whether the activity is finishing.
 */
package com.quavirel.tchat.module.agoracall.activity;

class UserMuteRunnable implements Runnable {
    final AgoraEventHandler agoraHandler;

    UserMuteRunnable(AgoraEventHandler agoraHandler) {
        this.agoraHandler = agoraHandler;
    }

    @Override
    public void run() {
        if (agoraHandler.activity.isFinishing()) {
            return;
        }
    }
}
