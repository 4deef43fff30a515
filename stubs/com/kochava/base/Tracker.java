// Stand-in for the Kochava tracker: logs the configuration, identity links and events, and sends nothing.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "Kochava";

    public static void configure(Configuration configuration) {
        Log.d(TAG, "configure appGuid=" + configuration.appGuid);
    }

    public static void setIdentityLink(IdentityLink identityLink) {
        Log.d(TAG, "setIdentityLink " + identityLink.links);
    }

    public static void sendEvent(Event event) {
        Log.d(TAG, "sendEvent type=" + event.type + " " + event.data);
    }

    public static class Configuration {
        String appGuid;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        /**
         * The level is dropped here; the Kochava SDK uses it to set how much it logs.
         */
        public Configuration setLogLevel(int logLevel) {
            return this;
        }
    }

    public static class IdentityLink {
        final Map<String, String> links = new LinkedHashMap<String, String>();

        public IdentityLink add(String key, String value) {
            links.put(key, value);
            return this;
        }
    }

    public static class Event {
        final int type;
        final Map<String, Object> data = new LinkedHashMap<String, Object>();

        public Event(int type) {
            this.type = type;
        }

        public Event setUserId(String userId) {
            return addCustom("user_id", userId);
        }

        public Event setRegistrationMethod(String method) {
            return addCustom("registration_method", method);
        }

        public Event setContentType(String contentType) {
            return addCustom("content_type", contentType);
        }

        public Event setContentId(String contentId) {
            return addCustom("content_id", contentId);
        }

        public Event setCurrency(String currency) {
            return addCustom("currency", currency);
        }

        public Event setPrice(double price) {
            return addCustom("price", price);
        }

        public Event addCustom(String key, Object value) {
            data.put(key, value);
            return this;
        }
    }
}
