/*
 * Mall button listener on the gift screen; a click opens TchatMallActivity on top of it.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.module.mall.activity.TchatMallActivity;

class GiftMallListener implements View.OnClickListener {
	final TchatGiftActivity activity;

	GiftMallListener(TchatGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openActivity(TchatMallActivity.class);
	}
}
