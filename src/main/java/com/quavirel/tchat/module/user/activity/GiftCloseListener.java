/*
 * Close button for the gift screen. When the gifts are the viewer's own, it returns a result
 * first, then finishes in every case.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class GiftCloseListener implements View.OnClickListener {
	final TchatGiftActivity activity;

	GiftCloseListener(TchatGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isSelf) {
			activity.returnResult();
		}
		activity.finish();
	}
}
