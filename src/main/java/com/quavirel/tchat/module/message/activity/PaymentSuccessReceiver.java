package com.quavirel.tchat.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A membership bought from the call's prompt: the user is VIP now, so the call is taken and
 * hung up as an answered one.
 */
class PaymentSuccessReceiver extends BroadcastReceiver {

    final TchatVideoCallActivity activity;

    PaymentSuccessReceiver(TchatVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A screen that is already finishing is left alone. The true flag ends the call as
        // answered.
        if (!activity.isFinishing()) {
            activity.endCall(true, false);
        }
    }
}
