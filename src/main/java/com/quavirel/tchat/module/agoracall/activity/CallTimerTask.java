package com.quavirel.tchat.module.agoracall.activity;

import java.util.TimerTask;

/**
 * Posts a tick to the handler instead of touching views, because TimerTask runs off the main
 * thread.
 */
class CallTimerTask extends TimerTask {

    final ChatSingleCallActivity activity;
    final boolean isDurationTick;

    CallTimerTask(ChatSingleCallActivity activity,
                  boolean isDurationTick) {
        this.activity = activity;
        this.isDurationTick = isDurationTick;
    }

    @Override
    public void run() {
        // false posts the invite tick (444) and true the call duration tick (555).
        if (!isDurationTick) {
            activity.handler.sendEmptyMessage(444);
        } else {
            activity.handler.sendEmptyMessage(555);
        }
    }
}
