/*
 * Mirrors the check action: calls onSelectionChanged(false, true) at once, then queues handler
 * message 112 carrying the position as arg1 and the place as obj.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.RecommendPlace;

class PlaceUncheckClickListener implements View.OnClickListener {
	final RecommendPlaceAdapter RecommendPlaceAdapter;
	final int position;
	final RecommendPlace city;

	PlaceUncheckClickListener(RecommendPlaceAdapter c, int i, RecommendPlace rp) {
		this.RecommendPlaceAdapter = c;
		this.position = i;
		this.city = rp;
	}

	@Override
	public void onClick(View v) {
		this.RecommendPlaceAdapter.listener.onSelectionChanged(false, true);
		this.RecommendPlaceAdapter.handler.obtainMessage(112,
				this.position, 0, city).sendToTarget();
	}
}
