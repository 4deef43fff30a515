/*
 * Click listener that closes the embedded HTML screen by finishing the activity it was given.
 */
package com.quavirel.tchat.module.base.activity;

import android.view.View;

class EmbedHtmlBackListener implements android.view.View.OnClickListener {
	final EmbedHtmlActivity activity;

	EmbedHtmlBackListener(EmbedHtmlActivity embedHtmlActivity) {
		activity = embedHtmlActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
