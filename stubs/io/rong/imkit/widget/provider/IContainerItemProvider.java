// Stand-in for the Rong IM SDK (written from the app's calls): message and conversation templates.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** Builds and fills the row view of one item. */
public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    /** Template of one MessageContent type, named by its io.rong.imkit.model.ProviderTag. */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<Message> {

        @Override
        @SuppressWarnings("unchecked")
        public final void bindView(View v, int position, Message message) {
            bindView(v, position, (K) message.getContent(), message);
        }

        public abstract void bindView(View v, int position, K content, Message message);

        /** The one-line text of the content, shown in the conversation list. */
        public abstract Spannable getContentSummary(K content);

        public abstract void onItemClick(View view, int position, K content, Message message);
    }

    /** Row of one conversation type, named by its io.rong.imkit.model.ConversationProviderTag. */
    interface ConversationProvider<T extends Conversation> extends IContainerItemProvider<T> {
    }
}
