package com.quavirel.tchat.module.agoracall.activity;

/**
 * Posted delayed; it only forwards to runDelayedCheck.
 */
class CallFinishRunnable implements Runnable {

    final ChatSingleCallActivity activity;

    CallFinishRunnable(ChatSingleCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runDelayedCheck();
    }
}
