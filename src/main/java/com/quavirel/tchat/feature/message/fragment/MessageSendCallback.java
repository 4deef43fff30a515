package com.quavirel.tchat.feature.message.fragment;

import android.widget.Toast;

import com.quavirel.tchat.R;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * After an own send the conversation is read again, so the message shows; a failed send is
 * also told.
 */
class MessageSendCallback implements IRongCallback.ISendMessageCallback {

    final ChatConversationFragment fragment;

    MessageSendCallback(ChatConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
        // The message is in the store only after the send, so reading the conversation again
        // brings it onto the list.
        fragment.loadMessages();
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        // The list is read again on failure too, before the toast.
        fragment.loadMessages();
        // getActivity is null once the fragment is detached; then no toast is shown.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.tchat_chat_send_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
