package com.quavirel.tchat.utils;

import android.text.TextUtils;

import com.quavirel.tchat.bean.MessageExtra;
import com.quavirel.tchat.callback.ChatEventListener;
import com.quavirel.tchat.event.ChatEventHub;
import com.quavirel.tchat.live.message.MessageDispatcher;
import com.quavirel.tchat.parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

import core.util.ObjectCache;
import core.util.PreferenceStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * Keeps the extra of a received chat message (greeting, question, gift, date invitation) for the
 * chat screen: in ObjectCache under a key ending with the sender's id, that key under
 * jm_message_extra_cache_<user id><sender id>, and tells the chat screen in front. Every received
 * message is first relayed to the live plugin through MessageDispatcher.
 */
class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    @Override
    public boolean onReceived(Message message, int left) {
        // Relayed before any check, so the live plugin sees every message, with or without an
        // extra.
        MessageDispatcher.getInstance().dispatchMessage(message, left);
        String extra = null;
        if (message.getContent() instanceof TextMessage) {
            extra = ((TextMessage) message.getContent()).getExtra();
        } else if (message.getContent() instanceof RichContentMessage) {
            extra = ((RichContentMessage) message.getContent()).getExtra();
        }
        // The store key needs the user id, so nothing is kept without a logged-in user.
        if (TextUtils.isEmpty(extra) || MyApplication.getUserIdValue() == null) {
            return false;
        }
        MessageExtra messageExtra;
        try {
            messageExtra = ResponseParser.parseMessageExtra(new JSONObject(extra));
        } catch (JSONException e) {
            return false;
        }
        if (TextUtils.isEmpty(messageExtra.getTag())) {
            return false;
        }
        // Message id and sender make the key unique per message, e.g. message 42 from sender 1001
        // gives "jm_message_extra_42_1001".
        String key = "jm_message_extra_" + message.getMessageId() + "_" + message.getTargetId();
        ObjectCache.put(key, messageExtra);
        // Only the newest key per user and sender is kept; a later message overwrites it.
        PreferenceStore.putString("jm_message_extra_cache_" + MyApplication.getUserIdValue().longValue()
                + message.getTargetId(), key);
        ChatEventListener listener = ChatEventHub.getInstance().getListener();
        // With no chat screen registered the extra is only stored.
        if (listener != null) {
            listener.onMessageSent(key);
        }
        return false;
    }
}
