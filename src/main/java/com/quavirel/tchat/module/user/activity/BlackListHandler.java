/*
 * Reacts to messages posted to the blacklist screen. Each message carries the tapped TchatUser in
 * msg.obj, which is stored as the activity's selectedUser. Code 110 opens a profile: the current
 * user's own home, or for anyone else the other-user home after saving that id to preferences.
 * Code 1111 shows the delete dialog.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class BlackListHandler extends Handler {
	final BlackListActivity activity;

	BlackListHandler(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 110:
			activity.selectedUser = (TchatUser) msg.obj;
			// With no logged-in user, code 110 only stores the selection and opens nothing.
			if (MyApplication.currentUser != null) {
				if (activity.selectedUser.getUserId().longValue() == MyApplication.currentUser.getUserId()
						.longValue()) {
					activity.openActivity(MeHomeActivity.class);
				} else {
					PreferenceStore.putLong("othersHome_userId",
							activity.selectedUser.getUserId().longValue());
					Intent intent = new Intent(activity,
							TchatOthersHomeActivity.class);
					activity.startActivityForResult(intent,
							114);
				}
			}
			break;
		case 1111:
			activity.selectedUser = (TchatUser) msg.obj;
			activity.showDeleteDialog();
			break;
		default:
			break;
		}
	}
}
