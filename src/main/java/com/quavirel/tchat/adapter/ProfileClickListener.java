/*
 * Opens a profile screen when a user row is tapped. It opens the signed-in user's own home screen
 * if the row is that user, and the other-user home screen otherwise.
 */
package com.quavirel.tchat.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class ProfileClickListener implements View.OnClickListener {

	final UserListAdapter owner;
	final TchatUser user;

	ProfileClickListener(UserListAdapter handler, TchatUser user) {
		this.owner = handler;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// 跳转到个人页面,用于查看他人和自己信息
		Intent intent = new Intent();
		// With no signed-in user the tap does nothing.
		if (MyApplication.currentUser != null) {
			if (user.getUserId().longValue() == MyApplication.currentUser.getUserId()
					.longValue()) {
				intent.setClass(owner.context, MeHomeActivity.class);
				owner.context.startActivity(intent);
			} else {
				// The id is written to preferences before the activity starts, so it is already
				// stored when that screen opens.
				PreferenceStore.putLong("othersHome_userId",
						user.getUserId().longValue());
				intent.setClass(owner.context,
						TchatOthersHomeActivity.class);
				owner.context.startActivity(intent);
			}
		}
	}
}
