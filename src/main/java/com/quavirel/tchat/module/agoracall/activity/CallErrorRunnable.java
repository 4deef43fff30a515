/*
 * Handles an engine error on the UI thread. It reports the call end if that is still needed,
 * re-enables hang-up and then releases the call.
 */
package com.quavirel.tchat.module.agoracall.activity;

class CallErrorRunnable implements Runnable {
    final AgoraEventHandler agoraHandler;

    CallErrorRunnable(AgoraEventHandler agoraHandler) {
        this.agoraHandler = agoraHandler;
    }

    @Override
    public void run() {
        if (agoraHandler.activity.isFinishing()) {
            return;
        }

        // Skipped once the channel has been left, because LeaveChannelRunnable has already
        // reported (2, 4). A canceled call reports zero talk seconds.
        if (!agoraHandler.activity.channelLeft) {
            agoraHandler.activity.reportCallStatus(2, 4, System.currentTimeMillis(), !agoraHandler.activity.callCanceled ? agoraHandler.activity.talkSeconds : 0, agoraHandler.activity.callRecord);
        }
        agoraHandler.activity.hangupButton.setEnabled(true);
        agoraHandler.activity.releaseCall();
    }
}
