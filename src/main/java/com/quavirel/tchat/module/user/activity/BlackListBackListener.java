/*
 * Back button listener that closes the blacklist screen by finishing its activity.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class BlackListBackListener implements View.OnClickListener {
	final BlackListActivity activity;

	BlackListBackListener(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
