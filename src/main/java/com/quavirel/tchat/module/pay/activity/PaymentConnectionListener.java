/*
 * When the pay channel connects, sets its product ID to the current tag's ID as text and queries
 * that single product with a null second argument. Disconnects and errors are ignored.
 */
package com.quavirel.tchat.module.pay.activity;

import java.util.ArrayList;
import java.util.List;

import com.quavirel.tchat.module.pay.channel.PayChannel;

class PaymentConnectionListener implements PayChannel.PayChannelConnectionListener {
    final PaymentActivity activity;

    PaymentConnectionListener(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void onConnected() {
        this.activity.payChannel.setProductId(this.activity.payTagInfo.getId() + "");
        List arrayList = new ArrayList();
        arrayList.add(this.activity.payTagInfo.getId() + "");
        this.activity.payChannel.queryProducts(arrayList, null);
    }

    public void onDisconnected() {

    }

    public void onError() {

    }
}
