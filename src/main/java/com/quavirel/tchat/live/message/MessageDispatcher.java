/*
 * Routes each incoming Rong IM message by conversation type. Private messages go to the private
 * listener and chat-room messages to the chat-room listener, when one is set. Every message, of
 * any type and whether or not a listener took it, is then passed to HostCommUtils.receivedMessage.
 */
package com.quavirel.tchat.live.message;

import com.boblive.host.utils.HostCommUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Process-wide singleton holding at most one listener of each kind, set with the setters below.
 */
public class MessageDispatcher {
    public static interface ChatRoomListener {
        public abstract void onChatRoomMessage(Message message);
    }

    public static interface PrivateListener {
        public abstract void onPrivateMessage(Message message);
    }

    private ChatRoomListener chatRoomListener;
    private PrivateListener privateListener;

    private static final MessageDispatcher instance = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return instance;
    }

    private MessageDispatcher() {
    }

    public void setChatRoomListener(ChatRoomListener listener) {
        // Replaces any earlier listener; passing null stops chat-room delivery.
        this.chatRoomListener = listener;
    }

    public void setPrivateListener(PrivateListener listener) {
        // Replaces any earlier listener; passing null stops private delivery.
        this.privateListener = listener;
    }

    /**
     * 消息分发给对应的监听者，并转交宿主处理
     *
     * @return 始终返回 false
     */
    public boolean dispatchMessage(Message msg, int type) {

        Conversation.ConversationType conversationType = msg.getConversationType();

        if (conversationType == Conversation.ConversationType.PRIVATE) {
            msg.getContent().getUserInfo();

            if (privateListener != null) {
                privateListener.onPrivateMessage(msg);
            }
        } else if (conversationType == Conversation.ConversationType.CHATROOM) {

            if (chatRoomListener != null) {
                chatRoomListener.onChatRoomMessage(msg);
            }
        }


        // Runs after the listener call, and also for conversation types that have no listener.
        HostCommUtils.getInstance().receivedMessage(msg);

        return false;
    }

}
