/*
 * Passes pay channel results back to the payment activity. A result hands the activity's orderId,
 * together with the channel's order ID and product ID, to startStampPayment. Errors and failures
 * each show their own short toast.
 */
package com.quavirel.tchat.module.pay.activity;

import android.widget.Toast;

import com.quavirel.tchat.module.pay.channel.PayChannel;

class PaymentChannelCallback implements PayChannel.PayChannelCallback {
    final PaymentActivity activity;

    PaymentChannelCallback(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void onPayResult(String orderId, String productId) {
        this.activity.startStampPayment(this.activity.orderId, orderId, productId);
    }

    public void onPayError() {
        Toast.makeText(this.activity, this.activity.getString(2131559854), 0).show();
    }

    public void onPayFailed() {
        Toast.makeText(this.activity, this.activity.getString(2131559853), 0).show();
    }
}
