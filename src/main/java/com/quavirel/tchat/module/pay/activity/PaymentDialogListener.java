/*
 * Close-dialog callbacks for the payment screen: finish closes the activity, while cancel leaves
 * it open and does nothing.
 */
package com.quavirel.tchat.module.pay.activity;

import com.quavirel.tchat.module.pay.view.CloseDialog;

class PaymentDialogListener implements CloseDialog.CloseDialogListener {
    final PaymentActivity activity;

    PaymentDialogListener(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void onFinish() {
        this.activity.finish();
    }

    public void onCancel() {

    }
}
