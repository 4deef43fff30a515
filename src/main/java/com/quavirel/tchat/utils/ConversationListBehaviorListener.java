package com.quavirel.tchat.utils;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Leaves list clicks to the kit, which opens the chat through its rong:// uri.
 */
class ConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {

    @Override
    public boolean onConversationClick(Context context, View view, Conversation conversation) {
        // False here and below: taps and long presses keep the kit's own handling.
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, Conversation conversation) {
        return false;
    }
}
