/*
 * Handles the confirm dialog for taking a user off the blacklist. Choosing the first option shows
 * a loading indicator and sends a cancelBlack request for the activity's selectedUser, using
 * request id 99.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.DialogInterface;

import com.quavirel.tchat.api.ApiRequest;

class BlackCancelDialogListener implements DialogInterface.OnClickListener {
	final BlackListActivity activity;

	BlackCancelDialogListener(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.showLoading("cancelBlack");
			ApiRequest request = ApiRequest.cancelBlack(activity.selectedUser.getUserId().longValue());
			request.send(activity.getContext(), 99,
					"cancelBlack");
		}
	}
}
