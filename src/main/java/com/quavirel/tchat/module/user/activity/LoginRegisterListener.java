/*
 * Register link on the login screen. It opens TchatRegistActivity and forwards the activity's
 * jumpClass under the key jumpClass.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class LoginRegisterListener implements View.OnClickListener {
	final TchatLoginActivity activity;

	LoginRegisterListener(TchatLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openActivity(TchatRegistActivity.class, "jumpClass",
				activity.jumpClass);
	}
}
