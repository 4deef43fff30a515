package com.quavirel.tchat.module.base.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1, sent every second while recording, shows the seconds recorded so far.
 */
class RecordVideoHandler extends Handler {
    final RecordVideoActivity activity;

    RecordVideoHandler(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.elapsedSeconds++;
            // Concatenating with "" keeps setText from reading the int as a resource id.
            activity.timeView.setText("" + activity.elapsedSeconds);
        }
    }
}
