/*
 * Long-press handler for a UserAdapter row that sends message 1111, with the row's user, to the
 * adapter's handler.
 */
package com.quavirel.tchat.adapter;

import android.os.Message;
import android.view.View;

import com.quavirel.tchat.bean.TchatUser;

class UserLongClickListener implements View.OnLongClickListener {
	final UserAdapter adapter;
	final TchatUser user;

	UserLongClickListener(UserAdapter adapter, TchatUser user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public boolean onLongClick(View v) {
		Message message = adapter.handler.obtainMessage(
				1111, user);
		message.sendToTarget();
		// Returning true consumes the long press.
		return true;
	}
}
