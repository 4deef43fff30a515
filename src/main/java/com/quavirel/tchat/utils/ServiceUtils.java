package com.quavirel.tchat.utils;

import android.content.Context;
import android.content.Intent;

import common.util.Logger;

public class ServiceUtils {

    /**
     * Android 8 refuses to start a service while the app is in the background; the start is then
     * dropped and logged instead of crashing the caller.
     */
    public static void startService(Context context, Intent intent) {
        try {
            // Only IllegalStateException is caught; any other failure still reaches the caller.
            context.startService(intent);
        } catch (IllegalStateException e) {
            Logger.error("ServiceUtils", "service not started: " + e.getMessage());
        }
    }
}
