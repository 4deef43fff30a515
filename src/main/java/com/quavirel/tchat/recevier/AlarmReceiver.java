/*
 * Handles a custom alarm broadcast. It reschedules the next alarm and, when the app is not in the
 * foreground, counts the trigger and posts a notification. getAppTaskState classifies the app from
 * up to 20 running tasks, and onReceive uses that state to decide whether to notify.
 */
package com.quavirel.tchat.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavirel.tchat.utils.AlarmScheduler;
import com.quavirel.tchat.utils.NotificationHelper;

import core.util.PreferenceStore;

import java.util.List;

/**
 * 监听定时广播
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * @return 0代表应用不在运行，1代表运行在前台，2代表运行在后台
     */
    public static int getAppTaskState(Context context, String pkgName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The scan is capped at 20 tasks. The first entry is taken as the task currently on top.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(20);
        // 判断程序是否在栈顶
        if (!list.isEmpty() && list.get(0).topActivity.getPackageName().equals(pkgName)) {
            return 1;
        } else {
            // 判断程序是否在栈里
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(pkgName)) {
                    return 2;
                }
            }
            return 0;
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.quavirel.tchat.recevier.action.alarm.clock")) {
            // The "AlarmReceiverSetNum" counter picks the schedule. Below 7, setAlarm runs with
            // the current time; from 7 on, setDefaultAlarm is used. For example, after seven
            // background notifications the counter reads 7 and the default schedule takes over.
            if (PreferenceStore.getInt("AlarmReceiverSetNum", 0) < 7) {
                AlarmScheduler.setAlarm(context, System.currentTimeMillis());
            } else {
                AlarmScheduler.setDefaultAlarm(context);
            }
            // The counter only grows when a notification is shown. Triggers while the app is on
            // top (state 1) do not move it toward 7.
            if (getAppTaskState(context, context.getPackageName()) != 1) {
                PreferenceStore.putInt("AlarmReceiverSetNum", PreferenceStore.getInt("AlarmReceiverSetNum", 0) + 1);
                String name = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
                NotificationHelper.show(context, name, "签到领银币", NotificationHelper.DEFAULT_CHANNEL, 2);
            }
        }
    }
}
