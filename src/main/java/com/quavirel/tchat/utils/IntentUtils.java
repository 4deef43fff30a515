package com.quavirel.tchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavirel.tchat.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

/**
 * Opens screens that need a logged-in user: with a user the target opens, without one the login
 * screen opens with the target as its "jumpClass", so login continues there.
 */
public class IntentUtils {

    public static void startActivity(Context context, Class<?> target) {
        context.startActivity(buildIntent(context, target));
    }

    /**
     * The extra goes to the target, or to the login screen when there is no user (for example
     * "goBackOnlyFinish").
     */
    public static void startActivity(Context context, Class<?> target, String key, Object value) {
        Intent intent = buildIntent(context, target);
        if (value instanceof Boolean) {
            intent.putExtra(key, ((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else {
            // Any other value must be Serializable or the cast throws ClassCastException; a null
            // value fails both instanceof checks and is put here as a null Serializable.
            intent.putExtra(key, (Serializable) value);
        }
        context.startActivity(intent);
    }

    /** Opens the class as it is, logged in or not. */
    public static void start(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        addTaskFlag(context, intent);
        context.startActivity(intent);
    }

    public static void startActivityClearTop(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        // With SINGLE_TOP, an instance already in the task is reused and the activities above it
        // are finished, instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        addTaskFlag(context, intent);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, Class<?> target) {
        Intent intent;
        // The target opens only when a user is logged in. A null target always leads to the login
        // screen, with a null jumpClass.
        if (MyApplication.currentUser != null && target != null) {
            intent = new Intent(context, target);
        } else {
            intent = new Intent(context, LoginEnterActivity.class);
            intent.putExtra("jumpClass", target);
        }
        addTaskFlag(context, intent);
        return intent;
    }

    private static void addTaskFlag(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity needs a new task, or the
        // platform refuses it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
