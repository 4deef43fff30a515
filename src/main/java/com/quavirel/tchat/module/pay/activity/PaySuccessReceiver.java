/*
 * Receives a broadcast that reports a purchase success and turns it into a result message for the
 * payment activity's handler. Only the dataChangeType values VIPSuccess, buyCoinSuccess and
 * buyStampSuccess are handled. The pending queryOrderTask callback is removed first, so it no
 * longer fires once success has arrived.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

class PaySuccessReceiver extends BroadcastReceiver {
    final PaymentActivity activity;

    PaySuccessReceiver(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void onReceive(Context context, Intent intent) {
        Log.i("PaySuccessNotification", "收到广播");
        try {
            String stringExtra = intent.getStringExtra("dataChangeType");
            int intExtra = intent.getIntExtra("payType", -1);
            if (TextUtils.equals(stringExtra, "VIPSuccess") || TextUtils.equals(stringExtra, "buyCoinSuccess") || TextUtils.equals(stringExtra, "buyStampSuccess")) {
                this.activity.handler.removeCallbacks(this.activity.queryOrderTask);
                Message obtain = Message.obtain(this.activity.handler);
                // A payType of 16, 17 or 18 maps to what 801, 800 or 802. A missing payType (-1)
                // or any other value leaves what at 0.
                switch (intExtra) {
                    case 16:
                        obtain.what = 801;
                        break;
                    case 17:
                        obtain.what = 800;
                        break;
                    case 18:
                        obtain.what = 802;
                        break;
                }
                // ret 0 and stat 1 are the pair PaymentResultHandler checks for success.
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("ret", 0);
                jSONObject.put("stat", 1);
                obtain.obj = jSONObject;
                obtain.sendToTarget();
            }
        } catch (Exception e) {
            // A JSONException from put is caught and logged, so onReceive never throws.
            e.printStackTrace();
        }
    }
}
