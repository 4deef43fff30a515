/*
 * Forwards a lost engine connection to the activity's onConnectionLost on the UI thread. Nothing
 * happens once the activity is finishing.
 */
package com.quavirel.tchat.module.agoracall.activity;

class ConnectionLostRunnable implements Runnable {
    final AgoraEventHandler agoraHandler;

    ConnectionLostRunnable(AgoraEventHandler agoraHandler) {
        this.agoraHandler = agoraHandler;
    }

    @Override
    public void run() {
        if (agoraHandler.activity.isFinishing()) {
            return;
        }
        agoraHandler.activity.onConnectionLost();
    }
}
