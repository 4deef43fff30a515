/*
 * When run, sends an explicit broadcast with action startDataConfigService to Receiver, using the
 * payment activity as context, and does not wait for any result.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.Intent;

import com.quavirel.tchat.recevier.Receiver;

class DataConfigStarter implements Runnable {
    final PaymentActivity activity;

    DataConfigStarter(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void run() {
        Intent intent = new Intent(this.activity, Receiver.class);
        intent.setAction("startDataConfigService");
        this.activity.sendBroadcast(intent);
    }
}
