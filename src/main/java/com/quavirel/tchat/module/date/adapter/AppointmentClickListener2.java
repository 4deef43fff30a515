/*
 * Forwards a tap on an appointment item to the adapter's handler as message code 35, with the
 * tapped AppointmentMessage as the message object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.AppointmentMessage;

class AppointmentClickListener2 implements View.OnClickListener {

    final DateListAdapter adapter;
    final AppointmentMessage message;

    AppointmentClickListener2(DateListAdapter adapter, AppointmentMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        adapter.handler.obtainMessage(35, message).sendToTarget();

    }
}
