package com.quavirel.tchat.module.pay.channel;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the Google Play billing wrapper: no billing service is reachable from this build,
 * so the connection reports an error and every purchase reports a failed (unpaid) payment through
 * the callbacks. Nothing is bought or granted here; the server check of PaymentActivity is never
 * reached without a real Google order.
 */
public class PayChannel {

    public interface PayChannelCallback {
        void onPayResult(String orderId, String productId);

        void onPayError();

        void onPayFailed();
    }

    public interface PayChannelConnectionListener {
        void onConnected();

        void onDisconnected();

        void onError();
    }

    private static PayChannel instance;

    private String productId;

    /**
     * Created lazily, once. Synchronized so concurrent first calls share one object.
     */
    public static synchronized PayChannel getInstance() {
        if (instance == null) {
            instance = new PayChannel();
        }
        return instance;
    }

    public void init(Activity activity, PayChannelConnectionListener listener) {
        // Reports an error at once, on the caller's thread, before init returns.
        listener.onError();
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** No store to ask: the product list stays empty. */
    public void queryProducts(List<String> productIds, Object listener) {
    }

    public void purchase(PayChannelCallback callback) {
        // Always fails synchronously: onPayResult and onPayError are never called from here.
        callback.onPayFailed();
    }
}
