package com.quavirel.tchat.module.agoracall.activity;

class CallUiResetRunnable implements Runnable {

    final ChatSingleCallActivity activity;

    CallUiResetRunnable(ChatSingleCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // It is delayed, so the activity may already be closing; then it does nothing rather than
        // finish twice.
        if (activity.isFinishing()) {
            return;
        }
        // The button is disabled first so no hang-up tap lands while finishCall runs.
        activity.hangupButton.setEnabled(false);
        activity.finishCall();
    }
}
