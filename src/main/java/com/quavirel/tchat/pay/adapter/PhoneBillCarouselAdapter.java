/*
 * Feeds a looping carousel of phone bill names. It reports a huge item count and wraps each
 * position onto the real list with a modulo. Each row shows the name in square brackets and the
 * display name beside it.
 */
package com.quavirel.tchat.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.PhoneBillName;

import java.util.List;

public class PhoneBillCarouselAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private List<PhoneBillName> phoneBills;
	
	public PhoneBillCarouselAdapter(Context context, List<PhoneBillName> phoneBills, Handler callback) {
		this.handler = callback;
		this.context = context;
		this.phoneBills = phoneBills;
	}
	
	@Override
	public int getCount() {
		// The very large count lets the list scroll on and on, while getView maps each position
		// back onto the real list.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns no item because positions do not match list indexes directly; getView does the
		// wrapping itself.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhoneBillCarouselHolder holder;
		
		if (convertView == null) {
			holder = new PhoneBillCarouselHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_bill_carousel, null);
			holder.bracketView = (TextView) convertView.findViewById(R.id.item_phone_bill_carousel_code_tv);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_phone_bill_carousel_name_tv);
			convertView.setTag(holder);
		}
		else {
			holder = (PhoneBillCarouselHolder) convertView.getTag();
		}
		
		// For example, with 3 names, position 7 gives 7 % 3 = 1, so the second name is shown.
		PhoneBillName phoneBillName = phoneBills.get(position % phoneBills.size());
		
		holder.bracketView.setText("[" + phoneBillName.getName() + "]");
		holder.nameView.setText(phoneBillName.getDisplayName());
		
		return convertView;
	}
	class PhoneBillCarouselHolder {
		private TextView bracketView;
		private TextView nameView;
	}
}
