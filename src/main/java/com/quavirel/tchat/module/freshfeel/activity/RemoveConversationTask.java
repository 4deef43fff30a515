/*
 * Removes the private conversation with activity.targetUser. ConversationMessagesCallback posts
 * this task to the UI thread once the conversation is found to hold at most one message. The null
 * callback means the result is not reported back.
 */
package com.quavirel.tchat.module.freshfeel.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveConversationTask implements Runnable {
    final ConversationMessagesCallback callback;

    RemoveConversationTask(ConversationMessagesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, callback.sendCallback.activity.targetUser.getUserId().longValue() + "", null);
    }
}
