/*
 * Checks the conversation after a greeting is sent. If at most one of the two latest messages
 * comes back, the conversation is removed on the UI thread and greeting is marked unavailable.
 * Errors leave greeting available.
 */
package com.quavirel.tchat.module.user.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class LatestMessagesCallback extends RongIMClient.ResultCallback<List<Message>> {

    final SayHelloCallback parent;

    LatestMessagesCallback(SayHelloCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        boolean canSendSayHello = true;
        // Only the greeting itself is in the conversation: drop it from the list
        if (messages != null && messages.size() > 1) {
        } else {
            // A null list takes this branch too, the same as a single message.
            parent.activity.runOnUiThread(new RemoveConversationTask(this));
            canSendSayHello = false;
        }
        parent.activity.updateSayHelloState(canSendSayHello);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        parent.activity.updateSayHelloState(true);
    }

}
