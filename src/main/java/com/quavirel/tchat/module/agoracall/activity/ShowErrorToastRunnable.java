/*
 * Ends the call with the calling_failed message, but only while callId still names the current
 * channel. A callback from another call is ignored.
 */
package com.quavirel.tchat.module.agoracall.activity;

import android.text.TextUtils;

import com.quavirel.tchat.R;

class ShowErrorToastRunnable implements Runnable {
    final ChatSingleCallActivity activity;
    final String callId;

    ShowErrorToastRunnable(ChatSingleCallActivity activity, String callId) {
        this.activity = activity;
        this.callId = callId;
    }

    @Override
    public void run() {
        if (TextUtils.equals(this.callId, activity.channelName))
            activity.endCall(activity.getString(R.string.calling_failed));
    }

}
