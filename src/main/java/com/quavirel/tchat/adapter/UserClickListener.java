/*
 * Click handler for a UserAdapter row that sends message 110, with the row's user as obj, to the
 * adapter's handler.
 */
package com.quavirel.tchat.adapter;

import android.os.Message;
import android.view.View;

import com.quavirel.tchat.bean.TchatUser;

class UserClickListener implements View.OnClickListener {
	final UserAdapter adapter;
	final TchatUser user;

	UserClickListener(UserAdapter adapter, TchatUser user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Message message = adapter.handler.obtainMessage(
				110, user);
		message.sendToTarget();
	}
}
