package com.quavirel.tchat.feature.message.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavirel.tchat.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The conversation of the chat screen: the messages of the Rong conversation named by the uri
 * (rong://package/conversation/type?targetId=&title=), oldest first, each drawn by the app's
 * template for its content, and an input bar that sends text. The list is read again on every
 * resume and after each own send. The host's ConversationInputListener sees a send first and can
 * stop it.
 */
public class ChatConversationFragment extends Fragment implements View.OnClickListener {

    /** Input events of the conversation; each returns true when the host stops the action. */
    public interface ConversationInputListener {
        /**
         * A tap on send with the raw, untrimmed text.
         */
        boolean onSendToggleClick(View v, String text);

        boolean onVoiceInputToggleTouch(View v, MotionEvent event);

        boolean onImageResult(LinkedHashMap<String, Integer> sendImages, boolean origin);

        /**
         * Called with the built message just before it is sent.
         */
        boolean onSendMessage(Message message);
    }

    /** Number of latest messages shown. */
    private static final int MESSAGE_COUNT = 100;

    private Uri uri;
    private ConversationInputListener inputListener;
    private MessageAdapter messageAdapter;
    ListView messageList;
    private EditText inputEdit;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setInputListener(ConversationInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /** The adapter of the shown messages; null until the view is made. */
    public ArrayAdapter<Message> getMessageAdapter() {
        return messageAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_conversation, container, false);
        messageList = (ListView) view.findViewById(R.id.conversation_message_list);
        inputEdit = (EditText) view.findViewById(R.id.conversation_input);
        view.findViewById(R.id.conversation_send).setOnClickListener(this);
        messageAdapter = new MessageAdapter();
        messageList.setAdapter(messageAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so messages that came while away show up.
        loadMessages();
    }

    Conversation.ConversationType getConversationType() {
        // The uri's last path segment names the type, upper-cased, e.g. "private" becomes PRIVATE;
        // an unknown name throws.
        return Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
    }

    String getTargetId() {
        // Null when the uri has no targetId.
        return uri.getQueryParameter("targetId");
    }

    /** Reads the latest messages of the conversation and marks them read. */
    void loadMessages() {
        // At most MESSAGE_COUNT, the latest 100, are read.
        RongIM.getInstance().getLatestMessages(getConversationType(), getTargetId(), MESSAGE_COUNT,
                new MessagesCallback(this));
        // Unread marks are cleared at once, not after the messages arrive.
        RongIM.getInstance().clearMessagesUnreadStatus(getConversationType(), getTargetId(), null);
    }

    /** Shows the messages, given newest first, oldest at the top and scrolled to the latest. */
    void showMessages(List<Message> messages) {
        // Nothing to fill before the view is made.
        if (messageAdapter == null) {
            return;
        }
        // Reverses the given list in place, so the caller's list becomes oldest first too.
        Collections.reverse(messages);
        messageAdapter.clear();
        messageAdapter.addAll(messages);
        // Scrolls to the last row, the newest message.
        messageList.setSelection(messageAdapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        String text = inputEdit.getText().toString();
        // Text of only whitespace is not sent; a sent message keeps its surrounding spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The host sees the tap first; returning true keeps the text in the field and sends
        // nothing.
        if (inputListener != null && inputListener.onSendToggleClick(v, text)) {
            return;
        }
        Message message = Message.obtain(getTargetId(), getConversationType(), TextMessage.obtain(text));
        // A second chance to stop the built message; the input is cleared only after both checks
        // pass.
        if (inputListener != null && inputListener.onSendMessage(message)) {
            return;
        }
        inputEdit.setText("");
        // The callback reads the list again after the send.
        RongIM.getInstance().sendMessage(message, null, null, new MessageSendCallback(this));
    }

    /** The back key: there is no voice playing to stop here, so the host handles it. */
    public boolean onBackPressed() {
        return false;
    }

    /** One row per message: its template's view, sent ones on the right. */
    private class MessageAdapter extends ArrayAdapter<Message> {

        MessageAdapter() {
            // Resource id 0: getView builds each row itself, never from a layout.
            super(getActivity(), 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getItem(position);
            // A new row on every call; convertView is not reused.
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND
                    ? Gravity.END : Gravity.START);
            IContainerItemProvider.MessageProvider template =
                    RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            View content;
            if (template != null) {
                content = template.newView(getContext(), row);
                template.bindView(content, position, message);
            } else {
                content = new TextView(getContext());
            }
            // 8 dp in pixels; e.g. density 3.0 gives 24 px.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.addView(content);
            return row;
        }
    }
}
