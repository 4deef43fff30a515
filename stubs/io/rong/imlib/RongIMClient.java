// Stand-in for the Rong IM SDK (written from the app's calls): the IM client and its in-memory
// message store.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The IM client of this process. There is no IM server: connect accepts any non-empty token and
 * reports it as the user id, messages live in memory per conversation (type + target id), and no
 * other user answers. Results are delivered on the main thread, as the real client does.
 */
public class RongIMClient {

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID(30001);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);

        /** Delivers t to onSuccess on the main thread. */
        public void onCallback(final T t) {
            post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(t);
                }
            });
        }
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener receiveMessageListener;

    private ConnectionStatusListener.ConnectionStatus status;
    private String currentUserId;
    /** The user whose messages the store holds; another user's connect empties it. */
    private String storeUserId;
    private int nextMessageId;
    private final List<Message> messages = new ArrayList<Message>();
    private final List<Conversation> conversations = new ArrayList<Conversation>();

    public static RongIMClient getInstance() {
        return instance;
    }

    /** A new process state: disconnected, empty store, no listeners. */
    public static void init(Context context) {
        synchronized (instance) {
            instance.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            instance.currentUserId = null;
            instance.storeUserId = null;
            instance.nextMessageId = 1;
            instance.messages.clear();
            instance.conversations.clear();
        }
        connectionStatusListener = null;
        receiveMessageListener = null;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public synchronized void connect(String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTokenIncorrect();
                    }
                });
            }
            return;
        }
        if (storeUserId != null && !storeUserId.equals(token)) {
            messages.clear();
            conversations.clear();
        }
        currentUserId = token;
        storeUserId = token;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onCallback(token);
        }
    }

    public synchronized void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public synchronized void logout() {
        disconnect();
        currentUserId = null;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** Stores the message as sent by the current user; it fails when not connected. */
    public synchronized void sendMessage(final Message message, String pushContent, String pushData,
                                         final IRongCallback.ISendMessageCallback callback) {
        final boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        store(message, connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onAttached(message);
                    if (connected) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
                    }
                }
            });
        }
    }

    /**
     * Stores a message from senderUserId; from anyone but the current user it counts as received
     * and goes to the receive listener.
     */
    public synchronized Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                              MessageContent content, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        boolean received = !TextUtils.equals(senderUserId, currentUserId);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(received ? Message.MessageDirection.RECEIVE : Message.MessageDirection.SEND);
        store(message, received ? Message.SentStatus.RECEIVED : Message.SentStatus.SENT);
        if (callback != null) {
            callback.onCallback(message);
        }
        if (received && receiveMessageListener != null) {
            receiveMessageListener.onReceived(message, 0);
        }
        return message;
    }

    private void store(Message message, Message.SentStatus sentStatus) {
        message.setSentStatus(sentStatus);
        message.setSentTime(System.currentTimeMillis());
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? MessageTag.NONE : tag.flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        message.setMessageId(nextMessageId++);
        messages.add(message);
        Conversation conversation = find(message.getConversationType(), message.getTargetId());
        if (conversation == null) {
            conversation = Conversation.obtain(message.getConversationType(), message.getTargetId());
            conversations.add(conversation);
        }
        conversation.setLatestMessage(message.getContent());
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setSentTime(message.getSentTime());
        if ((flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED
                && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    private Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation conversation : conversations) {
            if (conversation.getConversationType() == type && TextUtils.equals(conversation.getTargetId(), targetId)) {
                return conversation;
            }
        }
        return null;
    }

    /** The messages of one conversation, oldest first. */
    private List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                list.add(message);
            }
        }
        return list;
    }

    public synchronized void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        for (int id : messageIds) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                Message message = it.next();
                if (message.getMessageId() == id) {
                    it.remove();
                    Conversation conversation = find(message.getConversationType(), message.getTargetId());
                    if (conversation != null) {
                        List<Message> rest = messagesOf(message.getConversationType(), message.getTargetId());
                        Message latest = rest.isEmpty() ? null : rest.get(rest.size() - 1);
                        conversation.setLatestMessage(latest == null ? null : latest.getContent());
                        conversation.setLatestMessageId(latest == null ? 0 : latest.getMessageId());
                    }
                }
            }
        }
        if (callback != null) {
            callback.onCallback(true);
        }
    }

    /** Takes the conversation off the list; its messages stay, as in the real client. */
    public synchronized void removeConversation(Conversation.ConversationType type, String targetId,
                                                ResultCallback<Boolean> callback) {
        Conversation conversation = find(type, targetId);
        conversations.remove(conversation);
        if (callback != null) {
            callback.onCallback(conversation != null);
        }
    }

    public synchronized void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                                  ResultCallback<Boolean> callback) {
        Conversation conversation = find(type, targetId);
        if (conversation != null) {
            conversation.setTop(isTop);
        }
        if (callback != null) {
            callback.onCallback(conversation != null);
        }
    }

    /** Pinned conversations first, then the one with the latest message first. */
    public synchronized void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list = new ArrayList<Conversation>(conversations);
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return b.getLatestMessageId() - a.getLatestMessageId();
            }
        });
        callback.onCallback(list);
    }

    public synchronized void getConversation(Conversation.ConversationType type, String targetId,
                                             ResultCallback<Conversation> callback) {
        callback.onCallback(find(type, targetId));
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** Up to count messages older than oldestMessageId (-1: from the latest), newest first. */
    public synchronized void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                                int count, ResultCallback<List<Message>> callback) {
        List<Message> list = messagesOf(type, targetId);
        List<Message> result = new ArrayList<Message>();
        for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
            if (oldestMessageId < 0 || list.get(i).getMessageId() < oldestMessageId) {
                result.add(list.get(i));
            }
        }
        callback.onCallback(result);
    }

    public synchronized void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total = 0;
        for (Conversation conversation : conversations) {
            total += conversation.getUnreadMessageCount();
        }
        callback.onCallback(total);
    }

    public synchronized void getUnreadCount(Conversation.ConversationType type, String targetId,
                                            ResultCallback<Integer> callback) {
        Conversation conversation = find(type, targetId);
        callback.onCallback(conversation == null ? 0 : conversation.getUnreadMessageCount());
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                                       ResultCallback<Boolean> callback) {
        Conversation conversation = find(type, targetId);
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
        if (callback != null) {
            callback.onCallback(conversation != null);
        }
    }
}
