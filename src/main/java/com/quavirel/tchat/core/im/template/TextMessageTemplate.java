/*
 * Rong message provider for TextMessage: each row is a bare TextView showing the message text, and
 * the same text, or an empty string when it is null, is the summary.
 */
package com.quavirel.tchat.core.im.template;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Row of a text message in the chat: the text itself.
 */
@ProviderTag(messageContent = TextMessage.class)
public class TextMessageTemplate extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // No layout or styling is set here, so the TextView keeps its defaults.
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, Message message) {
        ((TextView) v).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(TextMessage content) {
        // The SpannableString is built from an empty string rather than null when the message has
        // no content.
        return new SpannableString(content.getContent() != null ? content.getContent() : "");
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, Message message) {
    }
}
