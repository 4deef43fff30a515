/*
 * After a greeting is sent, inspects the latest messages of that private conversation. If the list
 * is null or holds at most one message, removal of the conversation is scheduled on the UI thread.
 * Errors are ignored.
 */
package com.quavirel.tchat.module.date.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class LatestMessagesCallback extends RongIMClient.ResultCallback<List<Message>> {
    final SayHelloSendCallback parent;

    LatestMessagesCallback(SayHelloSendCallback callback) {
        this.parent = callback;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        if (messages == null || messages.size() <= 1) {
            RemoveConversationTask task = new RemoveConversationTask(this);
            parent.activity.runOnUiThread(task);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
