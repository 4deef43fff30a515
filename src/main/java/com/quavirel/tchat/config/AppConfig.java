/*
 * Every method here has an empty body except two: isEnabled always returns false and
 * getChannelName always returns an empty string. Calling any of them leaves the passed context,
 * key or fragment transaction untouched, and the order of calls makes no difference.
 */
package com.quavirel.tchat.config;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

public class AppConfig {
    public static void initialize(Context context) {
    }

    public static void initializeWithKey(Context context, String key) {
    }

    public static void attachFragment(FragmentTransaction fragment) {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void release() {
    }

    public static void releaseContext(Context context) {
    }

    public static void pause() {
    }

    public static void resume(Context context) {
    }

    public static String getChannelName(Context context) {
        return "";
    }
}
