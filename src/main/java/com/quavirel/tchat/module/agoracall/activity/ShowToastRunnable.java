/*
 * Ends the call with the rc_voip_call_lose message when callId matches the current channel. A
 * mismatched callId does nothing.
 */
package com.quavirel.tchat.module.agoracall.activity;

import android.text.TextUtils;

import com.quavirel.tchat.R;

class ShowToastRunnable implements Runnable {
    final ChatSingleCallActivity activity;
    final String callId;

    ShowToastRunnable(ChatSingleCallActivity activity, String callId) {
        this.activity = activity;
        this.callId = callId;
    }

    @Override
    public void run() {
        if (TextUtils.equals(this.callId, activity.channelName))
            activity.endCall(activity.getString(R.string.rc_voip_call_lose));
    }
}
