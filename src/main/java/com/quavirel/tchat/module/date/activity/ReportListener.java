/*
 * Confirm handler for reporting the appointment shown in DetailTestActivitiy. It shows loading,
 * then sends a report for the appointment id as text with request code 119.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;

class ReportListener implements ConfirmActionDialog.OnConfirmListener {
	final DetailTestActivitiy activity;

	ReportListener(DetailTestActivitiy activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.showLoading(null);
		ApiRequest.reportDate(null, "" + activity.appointment.getId(), 0).send(activity.getContext(), 119);
	}
}
