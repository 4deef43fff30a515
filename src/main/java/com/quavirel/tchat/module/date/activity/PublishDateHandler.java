/*
 * Turns message 36, whose obj is an Integer index into the activity's dateList, into the selected
 * date and passes it to handleDateClick.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.AppointmentMessage;

class PublishDateHandler extends Handler {
    final PublishDateActivity activity;

    PublishDateHandler(PublishDateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 36) {
            // The entry at that index must be an AppointmentMessage. Any other message code is
            // ignored.
            activity.selectedDate = (AppointmentMessage) activity.dateList.get(((Integer) msg.obj).intValue());
            activity.handleDateClick(activity.selectedDate);
        }
    }
}
