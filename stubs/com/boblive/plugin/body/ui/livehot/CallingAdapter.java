// Stand-in for the live plugin's CallingAdapter: one text row (the user id) per item; a tap goes to the listener.
package com.boblive.plugin.body.ui.livehot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CallingAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<CallingItem> list = new ArrayList<CallingItem>();
    private OnItemClickListener listener;

    public CallingAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<CallingItem> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CallingItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setText(getItem(position).getUserId());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, getItem(position));
                }
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CallingItem item);
    }
}
