/*
 * Opens another user's home screen when a view is tapped: it stores the appointment partner's user
 * id in preferences, then starts TchatOthersHomeActivity from the adapter's context.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import core.util.PreferenceStore;

class AppointmentClickListener3 implements View.OnClickListener {
    final AppointmentMessage message;
    final DateListAdapter outerAdapter;

    AppointmentClickListener3(DateListAdapter dateListAdapter, AppointmentMessage appointmentMessage) {
        this.outerAdapter = dateListAdapter;
        this.message = appointmentMessage;
    }

    @Override
    public void onClick(View view) {
        // The id goes into the preference store, not the Intent extras, and is written before
        // startActivity runs; a null partner or user id throws here, before any activity starts.
        PreferenceStore.putLong("othersHome_userId",
                this.message.getPartner().getUserId().longValue());
        Intent localIntent = new Intent(this.outerAdapter.context,
                TchatOthersHomeActivity.class);
        this.outerAdapter.context.startActivity(localIntent);
    }
}
