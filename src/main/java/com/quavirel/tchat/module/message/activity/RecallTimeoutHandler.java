/*
 * Finishes the RecallActivity it was built with when it receives message 110, the timeout that
 * activity posts.
 */
package com.quavirel.tchat.module.message.activity;

import android.os.Handler;
import android.os.Message;

class RecallTimeoutHandler extends Handler {

	final RecallActivity activity;

	RecallTimeoutHandler(RecallActivity a) {
		super();
		activity = a;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 110) {
			activity.finish();
		}
	}

}
