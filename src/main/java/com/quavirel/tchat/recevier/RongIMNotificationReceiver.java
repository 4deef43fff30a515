package com.quavirel.tchat.recevier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.quavirel.tchat.R;
import com.quavirel.tchat.config.AppConfig;

import common.util.Logger;
import core.util.PreferenceStore;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * 融云推送消息接收类
 */
public class RongIMNotificationReceiver extends PushMessageReceiver {


    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Logger.debug("rongpush--->", pushNotificationMessage.toString());
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.PRIVATE) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon();
            builder.appendPath("conversationlist");
            intent.setData(builder.build());
            context.startActivity(intent);

        } else if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.NONE
                && TextUtils.equals("AtBaobaoPush", pushNotificationMessage.getSenderName())) {
            // Only this branch returns true. The private-conversation branch also opens a screen
            // but still returns false.
            AppConfig.initializeWithKey(context, pushNotificationMessage.getPushData());
            return true;
        }

        return false;
    }

    /**
     * 自定义的推送消息
     */
    public static class CustomRongNotificationInterface {

        /**
         * A single Timer shared by all calls, used to schedule ResetVoiceFlagTask.
         */
        private static Timer timer = new Timer();
        /**
         * Package-private so ResetVoiceFlagTask can clear it. It stays true for one second after a
         * notification posted while it was clear.
         */
        static boolean soundSuppressed;

        /**
         * Sound mode handed to buildNotification. DEFAULT means sound and vibration together.
         */
        private enum SoundType {

            DEFAULT(0), SILENT(1), SOUND(2), VIBRATE(3);

            int value;

            SoundType(int v) {
                value = v;
            }
        }

        public static void showNotification(Context context, final PushNotificationMessage message) {
            boolean voiceState = PreferenceStore.getBoolean("switchVoiceClick", true);
            boolean shockState = PreferenceStore.getBoolean("switchShockClick", true);
            SoundType soundType = SoundType.DEFAULT;

            // Suppression or both switches off gives SILENT. Voice only gives SOUND, and vibration
            // only gives VIBRATE. Both on, with the flag clear, stays DEFAULT. For example, voice
            // on, shock off and flag clear gives SOUND.
            if (soundSuppressed || (!voiceState && !shockState)) {
                soundType = SoundType.SILENT;
            } else if (voiceState && !shockState) {
                soundType = SoundType.SOUND;
            } else if (!voiceState && shockState) {
                soundType = SoundType.VIBRATE;
            }
            String title = message.getPushTitle();
            if (TextUtils.isEmpty(title)) {
                // 取应用名称当标题
                title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            }
            String text = message.getPushContent();
            // notificationId starts at 2000 and grows by one per call, so each notification gets
            // its own id and does not replace an earlier one.
            int oneTimeId = notificationId++;


            // Every click intent uses request code 200 with FLAG_UPDATE_CURRENT, so they share one
            // pending broadcast whose message extra is replaced by the latest notification's
            // message.
            Notification notification = buildNotification(context, title, createClickIntent(context, message, 200), text, soundType);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notification != null) {
                nm.notify(oneTimeId, notification);
            }
            // The flag is set and the reset scheduled only while the flag is clear, so later
            // notifications do not extend the window. A notification at t=0 opens a window until
            // about t=1000 ms. One at t=500 ms is silent and schedules nothing.
            if (!soundSuppressed) {
                timer.schedule(new ResetVoiceFlagTask(), 1000);
                soundSuppressed = true;

            }
        }

        /**
         * Builds a broadcast PendingIntent for the Rong click action. It is limited to this
         * package and carries the push message as an extra.
         */
        private static PendingIntent createClickIntent(Context context, PushNotificationMessage msg, int code) {
            Intent in = new Intent();
            in.setAction("io.rong.push.intent.MESSAGE_CLICKED");
            in.putExtra("message", msg);
            in.setPackage(context.getPackageName());
            return PendingIntent.getBroadcast(context, code, in, PendingIntent.FLAG_UPDATE_CURRENT);

        }

        private static Notification buildNotification(Context context, String contentTitle, PendingIntent pendingIntent, String contentText, SoundType soundType) {
            // The ticker string is looked up by name at run time. A string resource named
            // rc_notification_ticker_text must exist in this package, or getString throws.
            String tickerText = context.getResources().getString(context.getResources().getIdentifier("rc_notification_ticker_text", "string", context.getPackageName()));
            Notification notification = null;
            if (TextUtils.isEmpty(contentText)) {
                contentText = context.getString(R.string.app_name);
            }

            // Below Honeycomb, setLatestEventInfo is called by reflection. Any exception returns
            // null, and showNotification then posts nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                try {
                    notification = new Notification(context.getApplicationInfo().icon, tickerText, System.currentTimeMillis());
                    Method method = Notification.class.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                    method.invoke(notification, context, contentTitle, contentText, pendingIntent);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // -1 sets every default bit, so sound, vibration and lights all apply and
                    // soundType has no effect on this path.
                    notification.defaults = -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;

                }
            } else {


                int iconId = context.getApplicationInfo().icon;
                // The custom layout shows the icon, title, content and an HH:mm time. The app icon
                // serves both in that layout and as the small icon.
                RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(), R.layout.rc_notification);
                localRemoteViews.setImageViewResource(R.id.rc_notif_icon, iconId);
                localRemoteViews.setTextViewText(R.id.rc_notif_title, contentTitle);
                localRemoteViews.setTextViewText(R.id.rc_notif_content, contentText);
                localRemoteViews.setTextViewText(R.id.rc_notif_time, currentTimeText());
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContent(localRemoteViews);
                builder.setSmallIcon(iconId);
                builder.setTicker(tickerText);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setFullScreenIntent(null, true);
                }
                // Lights are always on. Sound and vibration bits are added according to soundType,
                // and DEFAULT falls through to DEFAULT_ALL.
                if (soundType.equals(SoundType.SILENT)) {
                    builder.setDefaults(Notification.DEFAULT_LIGHTS);//无声音无振动
                } else if (soundType.equals(SoundType.SOUND)) {
                    builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);//有声音
                } else if (soundType.equals(SoundType.VIBRATE)) {
                    builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);//有振动
                } else {
                    builder.setDefaults(Notification.DEFAULT_ALL);// 有声音 有振动 有闪光
                }

                notification = builder.build();
            }

            return notification;

        }


        private static int notificationId = 2000;

        private static String currentTimeText() {
            // A new formatter is built on each call in the device locale, giving 24-hour text such
            // as 09:05.
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        }
    }
}
