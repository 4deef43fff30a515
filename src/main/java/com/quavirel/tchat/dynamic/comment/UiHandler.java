package com.quavirel.tchat.dynamic.comment;

import android.os.Handler;
import android.os.Message;

import io.rong.imkit.RongIM;

/**
 * Message 1: the greeting was sent to the author, so the chat with the author opens.
 */
class UiHandler extends Handler {
    final DynamicDetailFragment fragment;

    UiHandler(DynamicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The chat opens only while the fragment is attached and the author is known; other
        // messages are ignored.
        if (msg.what == 1 && fragment.getActivity() != null && fragment.dynamic.getUser() != null) {
            // The author's id goes as the chat's target id in string form.
            RongIM.getInstance().startPrivateChat(fragment.getActivity(), "" + fragment.dynamic.getUser().getUserId(),
                    fragment.dynamic.getUser().getName());
        }
    }
}
