package com.quavirel.tchat.module.message.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the call, unanswered, once it has rung for callTimeSeconds.
 */
class CallTimerHandler extends Handler {

    final TchatVideoCallActivity activity;

    CallTimerHandler(TchatVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Whole seconds since the start: 30500 ms gives 30, which ends a 30-second call.
        if ((System.currentTimeMillis() - activity.callStartTime) / 1000 >= activity.callTimeSeconds
                && !activity.isFinishing()) {
            activity.endCall(false, false);
            // Ticks already queued are dropped after hanging up.
            removeMessages(0);
        }
    }
}
