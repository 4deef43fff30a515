/*
 * Deletes the private conversation with the viewed user, which it reaches through the
 * latest-messages callback and its say-hello parent. The user id is passed as a decimal string,
 * with no completion callback.
 */
package com.quavirel.tchat.module.user.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class RemoveConversationTask implements Runnable {

    final LatestMessagesCallback parent;

    RemoveConversationTask(LatestMessagesCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, parent.parent.activity.user.getUserId().longValue() + "", null);
    }

}
