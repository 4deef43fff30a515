/*
 * Handles the remote side accepting, for the current channel only. If the local user has not hung
 * up, the dial tone stops, the talking view shows, remoteAccepted is set and the channel is
 * joined. If the user has hung up, the call is marked canceled and ended.
 */
package com.quavirel.tchat.module.agoracall.activity;

import android.text.TextUtils;

import com.quavirel.tchat.R;

import common.util.Logger;

class RemoteCallStateRunnable implements Runnable {
    final ChatSingleCallActivity activity;
    final String callId;

    RemoteCallStateRunnable(ChatSingleCallActivity activity, String callId) {
        this.activity = activity;
        this.callId = callId;
    }

    @Override
    public void run() {
        if (TextUtils.equals(callId, activity.channelName)) {
            if (!activity.hungUp) {

                activity.stopDialTone();
                activity.showToast(activity.getString(R.string.rc_voip_remote_hangup));
                activity.showTalkingView();
                activity.remoteAccepted = true;

                // Without both permissions under request code 7, the channel is not joined even
                // though the talking view is already showing.
                if (activity.checkPermission(ChatSingleCallActivity.PERMISSIONS[0], 7) && activity.checkPermission(ChatSingleCallActivity.PERMISSIONS[1], 7)) {
                    activity.joinChannel(callId);
                }
            } else {
                Logger.debug("add", "远端已接受呼叫回调（结束通话）");
                activity.callCanceled = true;
                activity.endCall(null);
            }
        }
    }
}
