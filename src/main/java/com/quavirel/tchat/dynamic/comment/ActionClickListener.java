package com.quavirel.tchat.dynamic.comment;

import android.view.View;

import com.quavirel.tchat.utils.AnalyticsEvents;

class ActionClickListener implements View.OnClickListener {
	final DynamicDetailPage owner;

	ActionClickListener(DynamicDetailPage paramDynamicDetailPage) {
		this.owner = paramDynamicDetailPage;
	}

	@Override
	public void onClick(View paramView) {
		// Gender null or 0 means no greeting is offered, so no keyboard is opened.
		if ((this.owner.dynamic.getUser().getGender() == null)
				|| (this.owner.dynamic.getUser().getGender() == 0))
			return;

		AnalyticsEvents.trackSayHello();
		this.owner.onKeyboardOpen();
	}
}
