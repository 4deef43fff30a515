/*
 * Applies a payment result message to the payment activity. Messages 800, 801 and 802 carry a
 * JSONObject, and the handler first dismisses loading. On failure it shows a toast and broadcasts
 * action_order_payment_failed. On the first success it shows a toast, broadcasts
 * action_order_payment_success and reports the purchase event.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

class PaymentResultHandler extends Handler {
    final PaymentActivity activity;

    PaymentResultHandler(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 800:
            case 801:
            case 802:
                this.activity.dismissLoading();
                JSONObject jSONObject = (JSONObject) message.obj;
                // optInt returns 0 for a missing key. A reply without stat therefore counts as a
                // failure, while a reply without ret still passes the ret test.
                if (jSONObject.optInt("ret") != 0 || jSONObject.optInt("stat") != 1) {
                    this.activity.showToast(this.activity.getString(2131559854));
                    this.activity.sendBroadcast(new Intent("action_order_payment_failed").putExtra("way2pay", this.activity.channelType).putExtra("errCode", "-2").putExtra("errString", this.activity.getString(2131559021)).putExtra("usewap", true));
                    return;
                } else if (!this.activity.submitting.get()) {
                    this.activity.submitting.compareAndSet(false, true);
                    Toast.makeText(this.activity, this.activity.getString(2131559856), 0).show();
                    this.activity.sendBroadcast(new Intent("action_order_payment_success").putExtra("way2pay", this.activity.channelType));
                    this.activity.reportPurchaseEvent(message);
                    return;
                } else {
                    return;
                }
            default:
        }
    }
}
