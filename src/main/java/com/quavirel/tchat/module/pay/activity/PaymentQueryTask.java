/*
 * Runnable that shows the payment activity's confirm dialog each time it runs.
 */
package com.quavirel.tchat.module.pay.activity;

class PaymentQueryTask implements Runnable {
    final PaymentActivity activity;

    PaymentQueryTask(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void run() {
        this.activity.showConfirmDialog();
    }
}
