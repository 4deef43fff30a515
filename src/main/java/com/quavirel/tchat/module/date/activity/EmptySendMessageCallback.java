/*
 * RongIMClient send-message callback that ignores both outcomes, so a send using it gets no error
 * handling and no success follow-up.
 */
package com.quavirel.tchat.module.date.activity;

import io.rong.imlib.RongIMClient;

class EmptySendMessageCallback extends RongIMClient.SendMessageCallback {
	final ReplyListActivity activity;

	EmptySendMessageCallback(ReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
	}

	@Override
	public void onSuccess(Integer arg0) {
	}
}
