package com.quavirel.tchat.module.agoracall.activity;

/**
 * Posted delayed; it only forwards to runDelayedCheck.
 */
class CallHangupRunnable implements Runnable {

    final ChatSingleCallActivity activity;

    CallHangupRunnable(ChatSingleCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runDelayedCheck();
    }
}
