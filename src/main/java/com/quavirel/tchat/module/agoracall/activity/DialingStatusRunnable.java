/*
 * Acts only for the current channel. It shows the dialing toast when no call is active, reports
 * (2, 3) and sends message 666 to the activity handler one second later.
 */
package com.quavirel.tchat.module.agoracall.activity;

import android.text.TextUtils;

import com.quavirel.tchat.R;

class DialingStatusRunnable implements Runnable {
    final ChatSingleCallActivity activity;
    final String callId;

    DialingStatusRunnable(ChatSingleCallActivity activity, String callId) {
        this.activity = activity;
        this.callId = callId;
    }

    @Override
    public void run() {
        // A callId from another call leaves the screen and the handler untouched.
        if (TextUtils.equals(this.callId, activity.channelName)) {
            if (!activity.isCallActive()) {
                activity.showToast(activity.getString(R.string.rc_voip_dialing_status));
            }

            activity.reportCallStatus(2, 3, System.currentTimeMillis(), 0, activity.callRecord);
            activity.handler.sendEmptyMessageDelayed(666, 1000);
        }
    }
}
