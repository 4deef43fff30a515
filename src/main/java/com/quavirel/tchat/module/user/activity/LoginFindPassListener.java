/*
 * Forgot-password link on the login screen; a click opens FindPassActivity.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class LoginFindPassListener implements View.OnClickListener {
	final TchatLoginActivity activity;

	LoginFindPassListener(TchatLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openActivity(FindPassActivity.class);
	}
}
