package com.quavirel.tchat.utils;

import android.app.Activity;
import android.content.Intent;

import com.quavirel.tchat.ui.splash.SplashActivity;

import core.util.PreferenceStore;

/**
 * Logs the user out by restarting at the splash screen with "loginOut" set: the splash screen
 * clears the user and the Rong session and opens the nearby screen as a guest.
 */
public class LogoutUtils {

    public static void logout(Activity activity) {
        // Set before the splash screen starts, so it sees the flag.
        PreferenceStore.putBoolean("loginOut", true);
        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TASK removes every activity of the task, so back cannot return to a logged-in
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
