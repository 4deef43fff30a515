/*
 * Runs row and filter events for SameThemeDatesActivity on the handler's thread. Opening a home
 * page picks the user's own page, or another user's page after storing that user's id under
 * "othersHome_userId"; a reload reapplies the saved sex filter to the existing fragment or builds
 * one.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class SameThemeDatesHandler extends Handler {
	final SameThemeDatesActivity activity;

	SameThemeDatesHandler(SameThemeDatesActivity activity) {
		this.activity = activity;
	}

	// 11 opens a user's home page, 30 reloads the dates with the saved sex filter
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			TchatUser user = (TchatUser) msg.obj;
			// Compared as long values, so equal ids held in different Long objects still match.
			if (user.getUserId().longValue() == MyApplication.getUserIdValue().longValue()) {
				activity.openActivity(MeHomeActivity.class);
			} else {
				// Stored before opening so the other user's page can read it.
				PreferenceStore.putLong(
						"othersHome_userId", user.getUserId().longValue());
				activity.openActivity(TchatOthersHomeActivity.class);
			}
			break;
		case 30:
			if (activity.dateFragment != null) {
				activity.dateFragment.setType(PreferenceStore.getInt(
						activity.prefKey, 2));
				activity.dateFragment.listView.refresh();
			} else {
				// Without a fragment yet, one is built with type 2, all sexes.
				SameThemeDatesActivity.callShowDatesFragment(activity, 2);
			}
			break;
		default:
			break;
		}
	}
}
