/*
 * Rong message provider for VideoCallEndMessage that shows the message's content in one grey,
 * centred TextView and uses the same text as its summary.
 */
package com.quavirel.tchat.core.im.template;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavirel.tchat.bean.VideoCallEndMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Row of the call-ended notice: a grey centred line.
 */
@ProviderTag(messageContent = VideoCallEndMessage.class)
public class NotificationMessageTemplate extends IContainerItemProvider.MessageProvider<VideoCallEndMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // The whole row is this single TextView, so bindView casts the view straight to TextView.
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    @Override
    public void bindView(View v, int position, VideoCallEndMessage content, Message message) {
        ((TextView) v).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(VideoCallEndMessage content) {
        // Falls back to an empty string when content is null, so the summary is never built from
        // null.
        return new SpannableString(content.getContent() != null ? content.getContent() : "");
    }

    @Override
    public void onItemClick(View view, int position, VideoCallEndMessage content, Message message) {
    }
}
