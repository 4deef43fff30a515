/*
 * Click handler that only dismisses the payment activity's confirmDialog and starts no payment.
 */
package com.quavirel.tchat.module.pay.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final PaymentActivity activity;

    DismissDialogListener(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void onClick(View view) {
        this.activity.confirmDialog.dismiss();
    }
}
