package com.quavirel.tchat.module.base.activity;

import java.util.TimerTask;

/**
 * Ticks once a second while recording; the tick is shown on the main thread.
 */
class RecordTimerTask extends TimerTask {
    final RecordVideoActivity.RecordVideoClickListener listener;

    RecordTimerTask(RecordVideoActivity.RecordVideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the Timer thread, so it only sends message 1 and lets the handler touch the views.
     */
    @Override
    public void run() {
        listener.owner().handler.sendEmptyMessage(1);
    }
}
