/*
 * Rong message provider for RichContentMessage: the row is a 64 dp image beside a text view, the
 * image comes from the message's image URL, the text is title and content on two lines, and the
 * title alone is the conversation summary.
 */
package com.quavirel.tchat.core.im.template;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.utils.UrlUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

/**
 * Row of an image-and-text message (the gift cards): the image, then title and text.
 */
@ProviderTag(messageContent = RichContentMessage.class)
public class ImageMessageTemplate extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        // 64 dp in pixels, for example 192 px at density 3.0.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        row.addView(new SimpleDraweeView(context), new LinearLayout.LayoutParams(size, size));
        row.addView(new TextView(context));
        return row;
    }

    @Override
    public void bindView(View v, int position, RichContentMessage content, Message message) {
        // The image URL goes through UrlUtils.getFullUrl before parsing, and children 0 and 1 must
        // match the order in which newView adds them.
        ViewGroup row = (ViewGroup) v;
        ((SimpleDraweeView) row.getChildAt(0)).setImageURI(Uri.parse(UrlUtils.getFullUrl(content.getImgUrl())));
        ((TextView) row.getChildAt(1)).setText(content.getTitle() + "\n" + content.getContent());
    }

    @Override
    public Spannable getContentSummary(RichContentMessage content) {
        // A null title gives an empty summary instead of a SpannableString built from null.
        return new SpannableString(content.getTitle() != null ? content.getTitle() : "");
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, Message message) {
    }
}
