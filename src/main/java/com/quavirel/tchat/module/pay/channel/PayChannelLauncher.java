package com.quavirel.tchat.module.pay.channel;

import android.app.Activity;
import android.widget.Toast;

import com.quavirel.tchat.R;

import org.json.JSONObject;

/**
 * Stand-in for the DokyPay checkout launcher: the checkout page is not opened, the payment is
 * reported as cancelled and no activity result comes back, so the order created on the server
 * stays unpaid and is never checked or granted.
 */
public class PayChannelLauncher {

    public static void launch(Activity activity, int requestCode, JSONObject data) {
        // The data and request code are ignored. The caller gets only a cancellation toast, never
        // a result.
        Toast.makeText(activity, R.string.payment_cancelled, Toast.LENGTH_SHORT).show();
    }
}
