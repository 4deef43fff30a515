/*
 * Acts on an answer result: "1" starts the call, and anything else, including null, calls
 * onAnswerFailed.
 */
package com.quavirel.tchat.module.agoracall.activity;

import android.text.TextUtils;

class AnswerResultRunnable implements Runnable {
    final ChatSingleCallActivity activity;
    final String result;

    AnswerResultRunnable(ChatSingleCallActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (TextUtils.equals("1", this.result)) {
            // Both permissions must pass under request code 7, and both target fields must be set.
            // If not, nothing happens and no failure is reported.
            if (activity.checkPermission(ChatSingleCallActivity.PERMISSIONS[0], 7) && activity.checkPermission(ChatSingleCallActivity.PERMISSIONS[1], 7) && activity.targetUser != null && activity.targetInfo != null) {
                activity.startCall(activity.targetUser, activity.targetInfo);
            }
        } else {
            activity.onAnswerFailed();
        }
    }
}
