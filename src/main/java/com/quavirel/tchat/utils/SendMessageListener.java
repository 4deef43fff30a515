package com.quavirel.tchat.utils;

import common.util.Logger;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * Lets every message go out as it is and logs the ones that fail.
 */
class SendMessageListener implements RongIM.OnSendMessageListener {

    @Override
    public Message onSend(Message message) {
        // Returned unchanged, so the message is sent as built.
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
        // A null errorCode means the message went out.
        if (errorCode != null) {
            Logger.error("RongIM", "message to " + message.getTargetId() + " failed: " + errorCode);
        }
        return false;
    }
}
