/*
 * Confirm handler for blocking the appointment shown in DetailTestActivitiy. With no signed-in
 * user it starts DetailTestActivitiy; otherwise it sends a block request for the appointment's id.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

class BlockClickListener implements ConfirmActionDialog.OnConfirmListener {
	final DetailTestActivitiy activity;

	BlockClickListener(DetailTestActivitiy activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivity(activity.getContext(), DetailTestActivitiy.class);
		} else {
			// The 777 request code and the "blockDate" tag mark this request and its reply.
			ApiRequest.blockDate(activity.appointment.getId().longValue(), 0).send(activity.getContext(), 777, "blockDate");
		}
	}

}
