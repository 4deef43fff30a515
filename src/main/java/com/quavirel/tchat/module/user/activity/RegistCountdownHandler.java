/*
 * Updates the registration send-code button from countdown messages. Message 144 shows the seconds
 * left, and 145 re-enables the button with the plain resend text.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;

class RegistCountdownHandler extends Handler {

    final TchatRegistActivity activity;

    RegistCountdownHandler(TchatRegistActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
        case 144:
            if (activity.countdown > 0) {
                // The counter is formatted into the countdown string; with 30 seconds left, 30
                // fills its placeholder.
                activity.sendCodeButton.setText(String.format(activity.getString(R.string.tchat_regist_resend_code_countdown), activity.countdown));
            } else {
                activity.sendCodeButton.setText(R.string.tchat_regist_resend_code);
            }
            break;
        case 145:
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setText(R.string.tchat_regist_resend_code);
            break;
        }
    }

}
