/*
 * Click listener that closes the video picker screen by finishing the activity it was given.
 */
package com.quavirel.tchat.module.base.activity;

import android.view.View;

class ChoiceVideoBackListener implements android.view.View.OnClickListener {
	final ChoiceVideoActivity activity;

	ChoiceVideoBackListener(ChoiceVideoActivity choiceVideoActivity) {
		activity = choiceVideoActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
