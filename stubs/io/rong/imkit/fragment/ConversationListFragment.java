// Stand-in for the Rong IM SDK (written from the app's calls): the kit's conversation list.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored conversations of the types named as query parameters of the uri (all types
 * without a uri), reloaded on every resume. A row is drawn by the app's conversation template for
 * its type, else as title (unread count) and the latest message; rows are redrawn when a user info
 * is refreshed. A click goes to the app's
 * ConversationListBehaviorListener, else opens the conversation; a long click, unless the app handles
 * it, offers the kit's menu to remove the conversation.
 */
public class ConversationListFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private Uri uri;
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private final DataSetObserver userInfoObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongContext.getInstance().userInfoObservable.registerObserver(userInfoObserver);
        reload();
    }

    @Override
    public void onPause() {
        RongContext.getInstance().userInfoObservable.unregisterObserver(userInfoObserver);
        super.onPause();
    }

    private void reload() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.clear();
                for (Conversation conversation : list) {
                    // This stub only checks whether a query parameter for the type is present and
                    // ignores its value. In the Rong kit, the value chooses whether that type's
                    // conversations are shown together in one row ("true") or one by one
                    // ("false").
                    if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                        conversations.add(conversation);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conversation = conversations.get(position);
        RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
        if (listener == null || !listener.onConversationClick(getActivity(), view, conversation)) {
            RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                    conversation.getTargetId(), titleOf(conversation));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Conversation conversation = conversations.get(position);
        RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
        if (listener != null && listener.onConversationLongClick(getActivity(), view, conversation)) {
            return true;
        }
        // The kit's own menu: removing takes the conversation off the list.
        new AlertDialog.Builder(getActivity()).setTitle(titleOf(conversation))
                .setItems(new String[]{"Remove from list"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RongIM.getInstance().removeConversation(conversation.getConversationType(),
                                conversation.getTargetId(), null);
                        reload();
                    }
                }).show();
        return true;
    }

    private String titleOf(Conversation conversation) {
        UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(conversation.getTargetId());
        return userInfo != null && userInfo.getName() != null ? userInfo.getName() : conversation.getTargetId();
    }

    private CharSequence summaryOf(MessageContent content) {
        IContainerItemProvider.MessageProvider template =
                content == null ? null : RongContext.getInstance().getMessageTemplate(content.getClass());
        if (template != null) {
            return template.getContentSummary(content);
        } else if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof RichContentMessage) {
            return ((RichContentMessage) content).getTitle();
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        return "";
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Conversation conversation = conversations.get(position);
            // Asks the app's user-info provider; an answer that comes later redraws the row.
            String title = titleOf(conversation);
            IContainerItemProvider.ConversationProvider template =
                    RongContext.getInstance().getConversationTemplate(conversation.getConversationType().getName());
            if (template != null) {
                View view = template.newView(getActivity(), parent);
                template.bindView(view, position, conversation);
                return view;
            }
            TextView view = new TextView(getActivity());
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            int unread = conversation.getUnreadMessageCount();
            view.setText(title + (unread > 0 ? " (" + unread + ")" : "") + "\n"
                    + summaryOf(conversation.getLatestMessage()));
            return view;
        }
    }
}
