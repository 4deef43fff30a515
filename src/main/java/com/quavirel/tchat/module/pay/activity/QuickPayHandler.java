/*
 * Turns quick-pay messages into payment requests. what 111 requests mapPayType(1) and 112 requests
 * mapPayType(2), and each passes its own what as the second argument. Other messages are ignored.
 */
package com.quavirel.tchat.module.pay.activity;

import android.os.Handler;
import android.os.Message;

class QuickPayHandler extends Handler {
    final QuickPayFcoinActivity activity;

    QuickPayHandler(QuickPayFcoinActivity quickPayFcoinActivity) {
        this.activity = quickPayFcoinActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 111:
                this.activity.requestPay(PaymentActivity.mapPayType(1), 111);
                return;
            case 112:
                this.activity.requestPay(PaymentActivity.mapPayType(2), 112);
                return;
            default:
                return;
        }
    }
}
