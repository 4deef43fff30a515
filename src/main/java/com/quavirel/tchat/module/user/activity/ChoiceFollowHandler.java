/*
 * Handles a user picked on the follow-choice screen (code 111). If the level check passes, it
 * returns the adapter's selected user as the result and closes; otherwise it shows a limit toast.
 */
package com.quavirel.tchat.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;

class ChoiceFollowHandler extends Handler {
	final ChoiceFollowActivity activity;

	ChoiceFollowHandler(ChoiceFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			activity.user = (TchatUser) msg.obj;
			// Passes when there are no goods, when the user has no level, or when the level is at
			// most the goods' level limit.
			if (activity.goods == null
					|| activity.user.getLevel() == null
					|| activity.user.getLevel() <= activity.goods
							.getLevelLimit()) {
				Intent data = new Intent();
				data.putExtra("user", activity.adapter.selectedUser);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			} else {
				activity.showToast(activity
						.getString(R.string.advanced_follow_limit));
			}
			break;
		default:
			break;
		}
	}
}
