/*
 * Provides a single entry point that sends each analytics event to Firebase, Facebook and Kochava,
 * in that order. Each logging call catches its own exceptions, so a failure in one SDK does not
 * stop the calls after it. Setup and identity reach fewer loggers: init calls only the Facebook
 * and Kochava loggers, and setIdentity calls only Kochava.
 */
package com.quavirel.tchat.Statistics;

import android.content.Context;

public class LogSDKEvent {
    // param
    public enum Params {
        REGIST_METHOD_ONE_KEY("one_key_register"),       //一键注册
        PAY_CHANNEL("channel"),
        PAY_CHANNEL_STATUS("channel_status");
        private String value;
        Params(String v) {
            this.value = v;
        }
        public String getValue(){
            return this.value;
        }
    }

    public enum Action {
        GREET("greet"),        //打招呼
        PAY_CHANNEL_CLICK("pay_channel_click");
        private String value;
        Action(String v) {
            this.value = v;
        }
        public String getValue(){
            return this.value;
        }
    }

    /**
     * Firebase gets no setup call here; its logger fetches the instance on each event.
     */
    public static void init(Context context) {
        FacebookEventLogger.init();
        KochavaEventLogger.configure(context);

    }

    public static void setIdentity() {
        KochavaEventLogger.setIdentity();
    }

    public static void logRegistration(String registMethod) {
        FirebaseEventLogger.logRegistration(registMethod);
        FacebookEventLogger.logRegistration(registMethod);
        KochavaEventLogger.logRegistration(registMethod);
    }

    public static void logPurchase(String id, String name, double price, String type) {
        // Firebase receives only the price and currency; the id and name reach only Facebook and
        // Kochava.
        FirebaseEventLogger.logPurchase(price, type);
        FacebookEventLogger.logPurchase(id, name, price, type);
        KochavaEventLogger.logPurchase(id, name, price, type);
    }

    public static void logGreet() {
        FirebaseEventLogger.logGreet();
        FacebookEventLogger.logGreet();
        KochavaEventLogger.logGreet();
    }

    public static void logPayChannel(String channel, String status) {
        FirebaseEventLogger.logPayChannel(channel, status);
        FacebookEventLogger.logPayChannel(channel, status);
        KochavaEventLogger.logPayChannel(channel, status);
    }

}
