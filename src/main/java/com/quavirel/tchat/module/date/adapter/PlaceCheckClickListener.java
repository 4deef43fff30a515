/*
 * On tap, calls the adapter's listener directly with (true, false), then queues handler message
 * 111 with the position as arg1, 0 as arg2 and the place as obj.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.RecommendPlace;

class PlaceCheckClickListener implements View.OnClickListener {
	final RecommendPlaceAdapter RecommendPlaceAdapter;
	final int position;
	final RecommendPlace city;

	PlaceCheckClickListener(RecommendPlaceAdapter c, int i, RecommendPlace rp) {
		this.RecommendPlaceAdapter = c;
		this.position = i;
		this.city = rp;
	}

	@Override
	public void onClick(View v) {
		
		this.RecommendPlaceAdapter.listener.onSelectionChanged(true, false);
		this.RecommendPlaceAdapter.handler.obtainMessage(111,
				this.position, 0, this.city).sendToTarget();

	}
}
