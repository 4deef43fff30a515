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
		// Hello step null or 0 (greeted) means no greeting is offered, so no keyboard is opened.
		if ((this.owner.dynamic.getUser().getSayHelloStep() == null)
				|| (this.owner.dynamic.getUser().getSayHelloStep() == 0))
			return;

		AnalyticsEvents.trackSayHello();
		this.owner.onKeyboardOpen();
	}
}
