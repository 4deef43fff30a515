/*
 * Posts one notification whose tap opens the app's launch activity. On API 26 and later, a channel
 * with the given id is created first, named after the title, and the builder is bound to it. The
 * notification carries the app icon, the title and the text, and it disappears when tapped. It is
 * posted under id, which also keys its PendingIntent.
 */
package com.quavirel.tchat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts a notification that opens the app when tapped.
 */
public class NotificationHelper {
    public static final String DEFAULT_CHANNEL = "default";

    public static void show(Context context, String title, String text, String channel, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist only from API 26, so older devices use the builder that
        // takes no channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channel, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
        }
        // Null when the package has no launcher activity; the notification is then posted without
        // a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // id is used as the request code, so notifications with different ids keep separate
            // PendingIntents, while FLAG_UPDATE_CURRENT refreshes the one for the same id.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        // Posting again under the same id replaces the earlier notification.
        manager.notify(id, builder.build());
    }
}
