/*
 * Shows RecommendPlace rows whose check image and tag reflect isEnabled(), wiring the image to
 * PlaceCheckClickListener and the tag to PlaceUncheckClickListener. The adapter never changes
 * isEnabled() itself, so a new state appears only after the list changes and updatePlaces or a
 * redraw rebinds the rows. The listeners report first to the listener field and then to the
 * handler.
 */
package com.quavirel.tchat.module.date.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.RecommendPlace;
import com.quavirel.tchat.module.date.activity.CreateDateActivity;

import common.image.ImageLoader2;

import java.util.List;

public class RecommendPlaceAdapter extends BaseAdapter {

	private List<RecommendPlace> places;
	/**
	 * Set from the CreateDateActivity passed in, so that activity must implement
	 * OnSelectionChangeListener.
	 */
	OnSelectionChangeListener listener;
	Handler handler;

	public void updatePlaces(List<RecommendPlace> places) {
		this.places = places;
		notifyDataSetChanged();
	}

	public RecommendPlaceAdapter(CreateDateActivity context, Handler handler,
			List<RecommendPlace> list) {
		this.listener = context;
		this.handler = handler;
		this.places = list;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holderView = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.place_item, null);
			holderView = new ViewHolder();
			holderView.image = (ImageView) convertView.findViewById(R.id.image);
			holderView.tagView = (TextView) convertView.findViewById(R.id.tag);
			holderView.nameView = (TextView) convertView.findViewById(R.id.name);
			holderView.photo = (ImageView) convertView.findViewById(R.id.photo);

			convertView.setTag(holderView);
		} else
			holderView = (ViewHolder) convertView.getTag();

		final RecommendPlace city = places.get(position);

		holderView.nameView.setText(city.getAddress());
		// The tag is GONE for rows that are not enabled, so its uncheck listener can only be
		// tapped on enabled rows; the check image is clickable in both states.
		if (city.isEnabled()) {
			holderView.image.setImageResource(R.drawable.favorite_selected);
			holderView.tagView.setVisibility(View.VISIBLE);
		} else {
			holderView.image.setImageResource(R.drawable.favorite_select);
			holderView.tagView.setVisibility(View.GONE);

		}

		holderView.image
				.setOnClickListener(new PlaceCheckClickListener(this, position,city));

		holderView.tagView
				.setOnClickListener(new PlaceUncheckClickListener(this, position,city));

		// getName() is passed as the first ImageLoader2 argument, with the position as a string
		// for the second.
		ImageLoader2 photoLoader = new ImageLoader2(
				city.getName(), position + "");
		photoLoader.display(
				holderView.photo, R.drawable.dynamic_photo_default_bg,300);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView tagView;
		TextView nameView;
		ImageView photo;
	}

	public interface OnSelectionChangeListener {
		public void onSelectionChanged(boolean selected, boolean canceled);
	}

	@Override
	public RecommendPlace getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

}
