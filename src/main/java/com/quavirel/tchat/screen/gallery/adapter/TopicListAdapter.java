/*
 * Adapts a topic list to plain text rows built in code. Recycled rows are reused, and taps are
 * reported through the handler given at construction.
 */
package com.quavirel.tchat.screen.gallery.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavirel.tchat.bean.TchatTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the hot-topic list, "#topic#"; a tap sends 666 with the topic (arg2 = position).
 */
public class TopicListAdapter extends BaseAdapter {

    private final Context context;
    private final Handler handler;
    private List<TchatTopic> topics;

    public TopicListAdapter(Context context, List<TchatTopic> topics, Handler handler) {
        this.context = context;
        this.handler = handler;
        // A null list is replaced with an empty one, so getCount returns 0 instead of failing.
        this.topics = topics == null ? new ArrayList<TchatTopic>() : topics;
    }

    public void setTopics(List<TchatTopic> topics) {
        this.topics = topics == null ? new ArrayList<TchatTopic>() : topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // Converts 14 dp to pixels; at density 2.0 this is 28 px of padding on each side.
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            // The one-argument setTextSize uses sp units.
            view.setTextSize(16);
        }
        final TchatTopic topic = topics.get(position);
        view.setText("#" + topic.getContent() + "#");
        // A new listener is set on every bind. A recycled row then sends its current topic and
        // position, not those of the row it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(666, 0, position, topic).sendToTarget();
            }
        });
        return view;
    }
}
