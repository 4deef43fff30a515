/*
 * Receives the latest messages of the private conversation. When there is at most one message, or
 * none, it schedules RemoveConversationTask on the activity's UI thread. Errors are ignored.
 */
package com.quavirel.tchat.module.freshfeel.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class ConversationMessagesCallback extends RongIMClient.ResultCallback<List<Message>> {
    final ChatStateSendCallback sendCallback;

    ConversationMessagesCallback(ChatStateSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void onSuccess(List<Message> list) {
        // Removes the conversation if it holds at most one message
        if (list == null || list.size() <= 1) {
            // The activity is reached through the send callback. The task reads targetUser from
            // that activity when it runs.
            sendCallback.activity.runOnUiThread(new RemoveConversationTask(this));
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode arg0) {
    }
}
