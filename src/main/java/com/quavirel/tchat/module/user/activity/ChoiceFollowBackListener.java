/*
 * Back button listener that closes the follow-choice screen by finishing its activity.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class ChoiceFollowBackListener implements View.OnClickListener {
	final ChoiceFollowActivity activity;

	ChoiceFollowBackListener(ChoiceFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
