/*
 * Turns a long press on an appointment item into handler message code 10, with the row position in
 * arg1 and the AppointmentMessage as the object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.AppointmentMessage;

class AppointmentLongClickListener implements View.OnLongClickListener {

    final DateListAdapter adapter;
    final int position;
    final AppointmentMessage message;

    AppointmentLongClickListener(DateListAdapter adapter, int position, AppointmentMessage message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.handler.obtainMessage(10, position, 0, message).sendToTarget();
        // Returning true consumes the long press, so the view does not also deliver a click.
        return true;
    }
}
