/*
 * Removes the private RongIM conversation with the user shown on the originating detail screen,
 * reached through both parent callbacks, and passes no completion callback.
 */
package com.quavirel.tchat.module.date.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveConversationTask implements Runnable {
    final LatestMessagesCallback parent;

    RemoveConversationTask(LatestMessagesCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + parent.parent.activity.user.getUserId().longValue(), null);
    }
}
