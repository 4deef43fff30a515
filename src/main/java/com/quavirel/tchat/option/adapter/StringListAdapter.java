/*
 * Shows a list of strings, one label per row. Taps are reported to the handler as message 443,
 * with the row position in arg1 and 0 in arg2.
 */
package com.quavirel.tchat.option.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavirel.tchat.R;

import common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private ArrayList<String> items;

	public StringListAdapter(Context context, Handler handler,
			List<String> items) {
		this.context = context;
		this.handler = handler;
		// The list must be an ArrayList, or this cast throws ClassCastException.
		this.items = (ArrayList<String>) items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows cache their label view in a ViewHolder tag, and recycled rows reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_string_adapter, null);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.labelView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.labelView.setText(items.get(position));
		
		// A new listener on each bind ties the click to this row's current position.
		convertView.setOnClickListener(new ItemClickListener(position));
		return convertView;
	}

	/**
	 * As an inner class, onClick reaches the adapter's handler directly; it also logs the position
	 * at debug level.
	 */
	class ItemClickListener implements View.OnClickListener {
		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			handler.obtainMessage(443,
					position, 0).sendToTarget();
			Logger.debug("position", "" + position);
		}

	};

	class ViewHolder {
		public TextView labelView;
	}
}
