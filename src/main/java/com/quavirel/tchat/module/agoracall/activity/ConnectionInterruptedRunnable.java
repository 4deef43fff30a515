/*
 * When the engine connection is interrupted, shows the connect_break message and then hangs up,
 * unless the activity is finishing.
 */
package com.quavirel.tchat.module.agoracall.activity;

import com.quavirel.tchat.R;

class ConnectionInterruptedRunnable implements Runnable {
    final AgoraEventHandler agoraHandler;

    ConnectionInterruptedRunnable(AgoraEventHandler agoraHandler) {
        this.agoraHandler = agoraHandler;
    }

    @Override
    public void run() {
        if (agoraHandler.activity.isFinishing()) {
            return;
        }

        // The message is shown before hangUp runs.
        agoraHandler.activity.showToast(agoraHandler.activity.getString(R.string.connect_break));
        agoraHandler.activity.hangUp();
    }
}
