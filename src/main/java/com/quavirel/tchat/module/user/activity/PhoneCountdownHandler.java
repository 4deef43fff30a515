/*
 * Updates the get-code button of PhoneBoundActivity from messages. Message 144 redraws it from the
 * activity's countdown, 145 re-enables it with its idle text and background, and other messages
 * are ignored.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Handler;
import android.os.Message;

class PhoneCountdownHandler extends Handler {
    final PhoneBoundActivity activity;

    PhoneCountdownHandler(PhoneBoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 144:
                // Message 144 never changes the enabled state. At countdown 0 the button shows its
                // idle text and background but stays disabled until 145 arrives.
                if (activity.countdown > 0) {
                    activity.getCodeButton.setText(String.format(activity.getString(2131559894), activity.countdown));
                    activity.getCodeButton.setBackgroundResource(2131166385);
                } else {
                    activity.getCodeButton.setText(2131559895);
                    activity.getCodeButton.setBackgroundResource(2131166386);
                }
                break;
            case 145:
                activity.getCodeButton.setEnabled(true);
                activity.getCodeButton.setText(2131559895);
                activity.getCodeButton.setBackgroundResource(2131166386);
                break;
            default:
                break;
        }
    }
}
