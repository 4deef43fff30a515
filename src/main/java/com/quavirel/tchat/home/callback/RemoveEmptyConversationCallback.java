/*
 * Receives the latest messages fetched for a greeted user's private chat and removes that
 * conversation when the list is null or holds at most one message. For example, one message
 * removes it and two keep it. Errors are ignored.
 */
package com.quavirel.tchat.home.callback;

import com.quavirel.tchat.bean.TchatUser;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

class RemoveEmptyConversationCallback extends RongIMClient.ResultCallback<List<Message>> {
    final HomeMessageHandler handler;
    final TchatUser user;

    RemoveEmptyConversationCallback(HomeMessageHandler handler, TchatUser user) {
        this.handler = handler;
        this.user = user;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        if (messages == null || messages.size() <= 1) {
            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", null);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode code) {

    }

}
