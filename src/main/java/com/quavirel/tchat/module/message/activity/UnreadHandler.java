package com.quavirel.tchat.module.message.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 120: the chat service is not connected, so no unread count is known and the tab badge
 * is hidden.
 */
class UnreadHandler extends Handler {

    final TchatNewsActivity activity;

    UnreadHandler(TchatNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 120 touches the badge; any other message is ignored.
        if (msg.what == 120) {
            activity.mainTabView.unreadCountBadge.setVisibility(View.GONE);
        }
    }
}
