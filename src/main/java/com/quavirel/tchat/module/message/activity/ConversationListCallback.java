package com.quavirel.tchat.module.message.activity;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * "All read" of the message centre menu: clears the unread state of every conversation, then
 * refreshes the badge.
 */
class ConversationListCallback extends RongIMClient.ResultCallback<List<Conversation>> {

    final TchatNewsActivity activity;

    ConversationListCallback(TchatNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        // A null list clears nothing, but the badge is still refreshed.
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                // Each clear reports to the activity's unreadCallback.
                RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(),
                        conversation.getTargetId(), activity.unreadCallback);
            }
        }
        activity.refreshBadges();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
