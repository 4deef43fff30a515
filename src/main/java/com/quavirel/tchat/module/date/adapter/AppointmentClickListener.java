/*
 * Opens a detail screen for an appointment row in PushListDateAdapter's context, passing the row's
 * data through PreferenceStore rather than through intent extras.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.module.date.activity.DetailTestActivitiy;

import core.util.PreferenceStore;

class AppointmentClickListener implements View.OnClickListener {
	final PushListDateAdapter PushListDateAdapter;
	final AppointmentMessage message;

	AppointmentClickListener(PushListDateAdapter c,AppointmentMessage m) {
		this.PushListDateAdapter = c;
		this.message = m;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.PushListDateAdapter.context,
				DetailTestActivitiy.class);

		// All three preferences are written before startActivity, so they are in place when the
		// new screen starts; the "appointmentID" key receives getUpdateTime() and the "issueID"
		// key receives the partner's user id.
		PreferenceStore.putLong("appointmentID",
				this.message.getUpdateTime().longValue());
		PreferenceStore.putLong("issueID",
				this.message.getPartner()
						.getUserId().longValue());
		PreferenceStore.putString("pageTag", "MeetList");
		this.PushListDateAdapter.context.startActivity(intent);

	}
}
