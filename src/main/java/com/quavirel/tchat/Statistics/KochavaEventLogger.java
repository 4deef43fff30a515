/*
 * Sends the same app events to the Kochava Tracker. configure sets up the tracker with the app
 * GUID from a string resource, and the other methods send through it. Every send and setIdentity
 * reads MyApplication.currentUser.getId(), so if there is no user or no id, an exception is thrown
 * inside the try and the event is printed and dropped.
 */
package com.quavirel.tchat.Statistics;

import android.content.Context;

import com.kochava.base.Tracker;
import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.MyApplication;

public class KochavaEventLogger {
    public static void configure(Context context) {
        try {
            // LogSDKEvent.init runs this with the context it is given. The log level 0 is passed
            // as it stands.
            Tracker.configure(new Tracker.Configuration(context)
                    .setAppGuid(context.getString(R.string.kochava_app_id))
                    .setLogLevel(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setIdentity() {
        try {
            // Links the current user's id under the custom key harbour_user_id. It is reached only
            // through LogSDKEvent.setIdentity.
            Tracker.setIdentityLink(new Tracker.IdentityLink().add("harbour_user_id", MyApplication.currentUser.getId().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logRegistration(String method) {
        try {
            // The registration method string is attached unchanged, the same value the Facebook
            // and Firebase paths record.
            Tracker.sendEvent(new Tracker.Event(8)
                    .setUserId(MyApplication.currentUser.getId().toString())
                    .setRegistrationMethod(method));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logPurchase(String id, String name, double price, String type) {
        try {
            // The id goes to content type and the name to content ID, matching
            // FacebookEventLogger. The price stays a double here rather than a BigDecimal.
            Tracker.sendEvent(new Tracker.Event(6)
                    .setUserId(MyApplication.currentUser.getId().toString())
                    .setContentType(id)
                    .setContentId(name)
                    .setCurrency(type)
                    .setPrice(price));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logGreet(){
        try {
            Tracker.sendEvent(new Tracker.Event(11)
                    .setUserId(MyApplication.currentUser.getId().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logPayChannel(String channel, String status){
        try {
            Tracker.sendEvent(new Tracker.Event(2)
                    .setUserId(MyApplication.currentUser.getId().toString())
                    .addCustom(LogSDKEvent.Params.PAY_CHANNEL.getValue(), channel)
                    .addCustom(LogSDKEvent.Params.PAY_CHANNEL_STATUS.getValue(), status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
