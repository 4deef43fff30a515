/*
 * Sends the app's purchase, registration, greeting and pay-channel events to the Facebook SDK.
 * Each logging method builds a new AppEventsLogger on the application instance, fills a Bundle,
 * logs one event, and prints then drops any exception, so callers are never interrupted.
 */
package com.quavirel.tchat.Statistics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.quavirel.tchat.utils.MyApplication;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventLogger {

    /**
     * Has an empty body, but LogSDKEvent.init calls it, so setup placed here runs with the other
     * SDK setup.
     */
    public static void init(){

    }

    public static void logPurchase(String id, String name, double price, String type) {
        try{
            AppEventsLogger logger = AppEventsLogger.newLogger(MyApplication.getInstance());
            Bundle params = new Bundle();
            // The name is stored under the content-ID key and the id under the content-type key;
            // KochavaEventLogger.logPurchase uses the same mapping.
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, name);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, id);
            // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
            // 0.1000000000000000055511151231257827021181583404541015625. Currency.getInstance
            // throws IllegalArgumentException for a code that is not ISO 4217, and the catch below
            // absorbs it, so no purchase is logged.
            logger.logPurchase(new BigDecimal(price), Currency.getInstance(type), params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logRegistration(String method) {
        try{
            AppEventsLogger logger = AppEventsLogger.newLogger(MyApplication.getInstance());
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logGreet() {
        try{
            AppEventsLogger logger = AppEventsLogger.newLogger(MyApplication.getInstance());
            logger.logEvent(LogSDKEvent.Action.GREET.getValue());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logPayChannel(String channel, String status) {
        try{
            AppEventsLogger logger = AppEventsLogger.newLogger(MyApplication.getInstance());
            Bundle bundle = new Bundle();
            bundle.putString(LogSDKEvent.Params.PAY_CHANNEL.getValue(), channel);
            bundle.putString(LogSDKEvent.Params.PAY_CHANNEL_STATUS.getValue(), status);
            logger.logEvent(LogSDKEvent.Action.PAY_CHANNEL_CLICK.getValue(), bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
