/*
 * Back button on the login screen. If the launching intent set the boolean extra back to true,
 * MyApplication.relaunchSplash runs instead of finishing; a missing extra counts as false.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.utils.MyApplication;

class LoginBackListener implements View.OnClickListener {
	final TchatLoginActivity activity;

	LoginBackListener(TchatLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = activity.getIntent();
		boolean b = intent.getBooleanExtra("back", false);
		if (b) {
			MyApplication.relaunchSplash(activity.getContext());
		} else {
			activity.finish();
		}
	}
}
