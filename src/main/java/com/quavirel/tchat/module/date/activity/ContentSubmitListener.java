/*
 * Passes the picked ChoiceDialog item's text and index to DetailTestActivitiy.publishAgain,
 * together with the id of the appointment on show.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.module.date.view.ChoiceDialog;

class ContentSubmitListener implements ChoiceDialog.OnPickListener {
	final DetailTestActivitiy activity;

	ContentSubmitListener(DetailTestActivitiy activity) {
		this.activity = activity;
	}

	@Override
	public void onPick(String itemText, int index) {
		activity.publishAgain(itemText, index, activity.appointment.getId());
	}
}
