/*
 * Reports (2, 4) with zero duration, but only while callId still matches the activity's current
 * channel. A late callback from an earlier call is ignored.
 */
package com.quavirel.tchat.module.agoracall.activity;

import android.text.TextUtils;

class CallStatusReportRunnable implements Runnable {
    final ChatSingleCallActivity activity;
    final String callId;

    CallStatusReportRunnable(ChatSingleCallActivity activity, String callId) {
        this.activity = activity;
        this.callId = callId;
    }

    @Override
    public void run() {
        if (TextUtils.equals(this.callId, activity.channelName))
            activity.reportCallStatus(2, 4, System.currentTimeMillis(), 0, activity.callRecord);
    }
}
