/*
 * Records the same app events in Firebase Analytics. Purchases and registrations use Firebase's
 * predefined purchase and sign-up events, while greetings and pay-channel clicks use the custom
 * names from LogSDKEvent. Each method gets the FirebaseAnalytics instance for the application,
 * builds a Bundle and logs one event, and any exception is printed and dropped.
 */
package com.quavirel.tchat.Statistics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quavirel.tchat.utils.MyApplication;

public class FirebaseEventLogger {

    public static void logPurchase(double price, String type) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
            Bundle bundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
            // The currency code is passed on as given. There is no Currency check like the one in
            // the Facebook path, so an unknown code is not rejected here.
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, type);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logRegistration(String type) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, type);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logPayChannel(String channel, String status) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
            Bundle bundle = new Bundle();
            // Uses the same keys and event name as the Facebook pay-channel event, so both reports
            // carry matching fields.
            bundle.putString(LogSDKEvent.Params.PAY_CHANNEL.getValue(), channel);
            bundle.putString(LogSDKEvent.Params.PAY_CHANNEL_STATUS.getValue(), status);
            firebaseAnalytics.logEvent(LogSDKEvent.Action.PAY_CHANNEL_CLICK.getValue(), bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logGreet(){
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
            // A null Bundle logs the event with no parameters.
            firebaseAnalytics.logEvent(LogSDKEvent.Action.GREET.getValue(), null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
