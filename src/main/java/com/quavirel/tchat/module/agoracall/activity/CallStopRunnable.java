package com.quavirel.tchat.module.agoracall.activity;

/**
 * Posted delayed; it only forwards to runDelayedCheck.
 */
class CallStopRunnable implements Runnable {

    final ChatSingleCallActivity activity;

    CallStopRunnable(ChatSingleCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runDelayedCheck();
    }
}
