package com.quavirel.tchat.module.message.activity;

import java.util.TimerTask;

/**
 * Ticks every second on the timer thread; the handler checks the call time on the main thread.
 */
class CallTickTask extends TimerTask {

    final TchatVideoCallActivity activity;

    CallTickTask(TchatVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Timer threads cannot touch views, so the check is posted to the handler.
        activity.handler.sendEmptyMessage(0);
    }
}
