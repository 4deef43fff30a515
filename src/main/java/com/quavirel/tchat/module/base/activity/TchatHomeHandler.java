package com.quavirel.tchat.module.base.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 7 refreshes the red dots of the tab bar.
 */
class TchatHomeHandler extends Handler {
    final TchatHomeActivity activity;

    TchatHomeHandler(TchatHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The sender must use 7; other message codes are ignored.
        if (msg.what == 7) {
            activity.refreshRedDot();
        }
    }
}
