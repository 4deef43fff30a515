/*
 * Runs on the sign-in screen's handler, which TchatSignActivity hands to SignLogAdapter. Message
 * 442 carries the chosen SignLog in obj and a position in arg2. Both are stored on the activity
 * before the sign request goes out, so the activity's response handling can update that log.
 */
package com.quavirel.tchat.module.find.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.SignLog;
import com.quavirel.tchat.h.sign.dialog.CommonDialog;

class SignHandler extends Handler {
    final TchatSignActivity activity;

    SignHandler(TchatSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 442) {//签到
            activity.pendingSignLog = (SignLog) msg.obj;
            activity.signPosition = msg.arg2;

            // Each message replaces signDialog with a new dialog, so the dialog onResponse fills
            // is the one shown here.
            activity.signDialog = new CommonDialog(R.style.TransparentDialog, activity);
            if (!activity.signDialog.isShowing()) {
                activity.signDialog.show();
                // Request code 88 is answered in TchatSignActivity.onResponse, which relies on
                // pendingSignLog having just been set above.
                ApiRequest.sign().send(activity.getContext(), 88);
            }
        }
    }
}
