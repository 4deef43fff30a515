package com.quavirel.tchat.module.pay.channel;

import android.app.Activity;
import android.widget.Toast;

import com.quavirel.tchat.R;

/**
 * Stand-in for the Coda Payments web checkout: no checkout page is opened, the payment is reported
 * as cancelled and no activity result comes back, so PaymentActivity never checks or grants an
 * order through this channel.
 */
public class CodaPay {

    /** Payment types the server lists under "coda_pay". */
    public enum Channel {
        /**
         * The only payment type, with value 1.
         */
        PT_W(1);

        private final int value;

        Channel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void startPay(Activity activity, int requestCode, String productId, String payType, String couponId) {
        // All arguments are ignored. Only a cancellation toast shows, and no order id or result is
        // passed back.
        Toast.makeText(activity, R.string.payment_cancelled, Toast.LENGTH_SHORT).show();
    }
}
