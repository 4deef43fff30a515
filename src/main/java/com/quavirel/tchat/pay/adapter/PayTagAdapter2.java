/*
 * Lists PayTagInfo entries as rows with a title, an optional subtitle and a price button. Tapping
 * the button hands this adapter and the row's tag to a new PayTagActionListener. setTags replaces
 * the data and redraws.
 */
package com.quavirel.tchat.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.PayTagInfo;

import java.util.Vector;

public class PayTagAdapter2 extends BaseAdapter {

	private Context context;
	private Vector<PayTagInfo> tags;
	Handler handler;

	public PayTagAdapter2(Context context, Vector<PayTagInfo> tags, Handler handler) {
		// A null list becomes an empty Vector so getCount returns 0.
		if (tags == null) {
			tags = new Vector<PayTagInfo>();
		}
		this.tags = tags;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_pay, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitleView);
			holder.payButton = (Button) convertView.findViewById(R.id.priceButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PayTagInfo tag = tags.get(position);
		// The title is the tag code followed by the rmb string resource.
		holder.titleView.setText(tag.getCode() + context.getString(R.string.rmb));
		// An empty or null name clears the subtitle, so a recycled row shows no leftover text. A
		// name "x" shows as "(x)".
		if (!TextUtils.isEmpty(tag.getName())) {
			holder.subtitleView.setText("("+tag.getName()+")");
		} else {
			holder.subtitleView.setText("");
		}
		// The icon and price are joined by a space, e.g. icon "A" and price 30 give "A 30".
		holder.payButton.setText(tag.getIcon()+" "+tag.getPrice());
		holder.payButton.setOnClickListener(new PayTagActionListener(this, tag));
		
		return convertView;
	}
	
	private class ViewHolder {
		public TextView titleView;
		public TextView subtitleView;
		public Button payButton;
	}

	/**
	 * There is no null check here, unlike the constructor.
	 */
	public void setTags(Vector<PayTagInfo> tags){
		this.tags = tags;
		super.notifyDataSetChanged();
	}
	
}
