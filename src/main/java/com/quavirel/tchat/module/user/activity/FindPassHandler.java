/*
 * Updates the send-code view from countdown messages on the handler's thread. Message 144 shows
 * the seconds left, and 145 re-enables the view with the plain resend text.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;

class FindPassHandler extends Handler {

    final FindPassActivity activity;

    FindPassHandler(FindPassActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
        case 144:
            // The task still posts 144 when the counter reaches 0, so the plain text appears one
            // tick before 145 enables the view.
            if (activity.countdown > 0) {
                activity.sendCodeView.setText(String.format(activity.getString(R.string.tchat_regist_resend_code_countdown), activity.countdown));
            } else {
                activity.sendCodeView.setText(activity.getString(R.string.tchat_regist_resend_code));
            }
            break;
        case 145:
            activity.sendCodeView.setEnabled(true);
            activity.sendCodeView.setText(activity.getString(R.string.tchat_regist_resend_code));
            break;
        }
    }

}
