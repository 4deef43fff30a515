/*
 * Rong conversation-list provider whose rows are a LinearLayout holding an avatar view then a text
 * view; bindView relies on that child order and fills them from the target id, a cached UserInfo,
 * the latest message and the unread count.
 */
package com.quavirel.tchat.core.im.template;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Row of a private conversation in the message centre: the other user's avatar and name, the
 * summary of the latest message and the unread count.
 */
@ConversationProviderTag(conversationType = "private")
public class ConversationTemplate implements IContainerItemProvider.ConversationProvider<Conversation> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        // Converts 48 dp to pixels; at density 2.0 the avatar is 96 by 96 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        row.addView(new SimpleDraweeView(context), new LinearLayout.LayoutParams(size, size));
        row.addView(new TextView(context));
        return row;
    }

    @Override
    public void bindView(View v, int position, Conversation data) {
        ViewGroup row = (ViewGroup) v;
        UserInfo user = MyApplication.userInfoCache.get(data.getTargetId());
        String name = data.getTargetId();
        // When the cache has no entry, the target id stays as the name and the avatar is cleared
        // with a null URI, so a reused row does not keep another user's picture.
        if (user != null) {
            name = user.getName();
            ((SimpleDraweeView) row.getChildAt(0)).setImageURI(user.getPortraitUri());
        } else {
            ((SimpleDraweeView) row.getChildAt(0)).setImageURI((Uri) null);
        }
        String text = name;
        MessageContent latest = data.getLatestMessage();
        // The summary comes from the provider Rong has registered for the latest message's class;
        // with no latest message or no provider, only the name shows.
        IContainerItemProvider.MessageProvider template = latest != null
                ? RongContext.getInstance().getMessageTemplate(latest.getClass()) : null;
        if (template != null) {
            text += "\n" + template.getContentSummary(latest);
        }
        // Example: name Ann, summary hi and 3 unread give the text "Ann\nhi (3)"; zero unread adds
        // nothing.
        if (data.getUnreadMessageCount() > 0) {
            text += " (" + data.getUnreadMessageCount() + ")";
        }
        ((TextView) row.getChildAt(1)).setText(text);
    }
}
