/*
 * When a remote user goes offline, hangs up only if the reported reason is 1. Any other reason, or
 * a finishing activity, leaves the call running.
 */
package com.quavirel.tchat.module.agoracall.activity;

class UserOfflineRunnable implements Runnable {
    final AgoraEventHandler agoraHandler;
    final int reason;

    UserOfflineRunnable(AgoraEventHandler agoraHandler, int reason) {
        this.agoraHandler = agoraHandler;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (agoraHandler.activity.isFinishing()) {
            return;
        }
        if (this.reason == 1) {
            agoraHandler.activity.hangUp();
        }
    }
}
