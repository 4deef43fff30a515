/*
 * Confirms a channel payment. The click dismisses the confirm dialog and starts payment for the
 * current orderId through the channel key matching channelType 16 or 18. Any other channelType
 * only closes the dialog.
 */
package com.quavirel.tchat.module.pay.activity;

import android.view.View;

class PayChannelClickListener implements View.OnClickListener {
    final PaymentActivity activity;

    PayChannelClickListener(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void onClick(View view) {
        this.activity.confirmDialog.dismiss();
        if (this.activity.channelType == 16) {
            PaymentActivity paymentActivity = this.activity;
            paymentActivity.startChannelPayment("coda_pt", paymentActivity.orderId);
        } else if (this.activity.channelType == 18) {
            PaymentActivity paymentActivity = this.activity;
            paymentActivity.startChannelPayment("doky_pt", paymentActivity.orderId);
        }
    }
}
