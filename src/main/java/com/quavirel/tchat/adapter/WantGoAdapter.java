/*
 * Lists WantGo entries as image cards whose height scales with screen width, each showing an
 * image, a title and a description taken from the remark. Tapping a card sends its position to the
 * handler through PositionClickListener. setWantGos swaps the data and redraws.
 */
package com.quavirel.tchat.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.WantGo;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.Vector;

public class WantGoAdapter extends BaseAdapter {

	private Context context;

	private Vector<WantGo> items;
	Handler handler;

	/**
	 * Card height in pixels, fixed at construction from the screen width.
	 */
	private int itemHeight;
	private int topMargin;
	private ScreenInfo screenInfo;

	public WantGoAdapter(Context context, Vector<WantGo> wantGos,
			Handler handler) {
		// A null list is replaced by an empty Vector so getCount returns 0.
		if (wantGos == null) {
			wantGos = new Vector<WantGo>();
		}
		this.context = context;
		this.items = wantGos;
		this.handler = handler;

		screenInfo = MyApplication.screenInfo;

		// Multiplying before dividing keeps integer precision. Width 1080 with dpToPx(20) = 60
		// gives 1020 * 300 / 710 = 430.
		itemHeight = (screenInfo.screenWidth - screenInfo.dpToPx(20)) * 300
				/ 710;
		topMargin = screenInfo.dpToPx(10);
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_want_go, null);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.wantGoContainer);
			holder.imageView = (SimpleDraweeView) convertView
					.findViewById(R.id.scanpic);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.wantGoTitleView);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WantGo go = new WantGo();
		go = items.get(position);

		// item height keeps a 300:710 ratio to the usable screen width
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);

		// Only the first card gets the 10dp top margin. Because new LayoutParams are set on every
		// bind, a recycled card moved further down loses it.
		if (position == 0) {
			layoutParams.topMargin = topMargin;
		}
		holder.container.setLayoutParams(layoutParams);

		holder.imageView
				.setImageURI(Uri.parse(UrlUtils.getFullUrl(go.getImage())));
		holder.titleView.setText(go.getTitle());
		String remark = go.getRemark();
		// A remark equal to either the button_for_all or the text_all string is shown as the
		// button_for_all text. Any other remark, null included, is shown unchanged.
		String desc = TextUtils.equals(go.getRemark(), context.getString(R.string.button_for_all))
				|| TextUtils.equals(go.getRemark(), context.getString(R.string.text_all)) ? context
				.getString(R.string.button_for_all) : remark;
		holder.descView.setText(desc);

		// A fresh listener on each bind keeps the captured position matching this row.
		convertView.setOnClickListener(new PositionClickListener(this, position));

		return convertView;
	}

	/**
	 * Takes the vector as given, without the constructor's null check.
	 */
	public void setWantGos(Vector<WantGo> wantGos) {
		items = wantGos;
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		public SimpleDraweeView imageView;
		public RelativeLayout container;
		public TextView titleView;
		public TextView descView;
	}

}
