/*
 * Click handler for a UserListAdapter row that sends message 228, with the row's user as obj, to
 * the adapter's handler, which decides what follows.
 */
package com.quavirel.tchat.adapter;

import android.os.Message;
import android.view.View;

import com.quavirel.tchat.bean.TchatUser;

class FollowClickListener implements View.OnClickListener {
	final UserListAdapter owner;
	final TchatUser user;

	FollowClickListener(UserListAdapter handler, TchatUser user) {
		this.owner = handler;
		this.user = user;
	}

	@Override 
	public void onClick(View v) {
		Message message = owner.handler
				.obtainMessage(228);
		message.obj = user;
		owner.handler.sendMessage(message);
	}

}
