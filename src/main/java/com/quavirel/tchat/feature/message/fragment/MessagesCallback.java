/*
 * Passes the messages read for the conversation to ChatConversationFragment.showMessages; an error
 * leaves the shown list unchanged.
 */
package com.quavirel.tchat.feature.message.fragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * Shows the conversation's messages once they are read.
 */
class MessagesCallback extends RongIMClient.ResultCallback<List<Message>> {

    /**
     * The fragment that receives the list, given once at construction.
     */
    final ChatConversationFragment fragment;

    MessagesCallback(ChatConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        fragment.showMessages(messages);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
