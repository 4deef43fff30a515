package com.quavirel.tchat.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quavirel.tchat.recevier.AlarmReceiver;

/**
 * Schedules the sign-in reminder that AlarmReceiver shows; a new schedule replaces the old one.
 */
public class AlarmScheduler {
    public static final String ACTION_ALARM = "com.quavirel.tchat.recevier.action.alarm.clock";
    /**
     * 86,400,000 ms. As a long, 7 * DAY (604,800,000) stays in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** The next reminder, one day after the given time. */
    public static void setAlarm(Context context, long time) {
        schedule(context, time + DAY);
    }

    /** Once the daily reminders are used up, one a week. */
    public static void setDefaultAlarm(Context context) {
        schedule(context, System.currentTimeMillis() + 7 * DAY);
    }

    private static void schedule(Context context, long triggerAt) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(ACTION_ALARM);
        // Same request code and intent each time, so one PendingIntent is reused and set replaces
        // the earlier alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Wall-clock time that wakes the device; on newer Android, set may deliver late.
        manager.set(AlarmManager.RTC_WAKEUP, triggerAt, pending);
    }
}
