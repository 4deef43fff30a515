/*
 * Click handler for a UserPageAdapter row. It stores the row's user as the adapter's selectedUser,
 * then sends message 111 carrying that user to its handler.
 */
package com.quavirel.tchat.adapter;

import android.view.View;

import com.quavirel.tchat.bean.TchatUser;

class UserSelectListener implements View.OnClickListener {
	final UserPageAdapter owner;
	final TchatUser user;

	UserSelectListener(UserPageAdapter handler, TchatUser user) {
		this.owner = handler;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		owner.selectedUser = user;
		owner.handler.obtainMessage(111,
				owner.selectedUser).sendToTarget();
	}
}
