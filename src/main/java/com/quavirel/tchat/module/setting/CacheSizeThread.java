/*
 * Computes the cache size off the UI thread and hands the result to the activity's handler, so
 * views are only touched there: what 1 carries the string, and what 0 is sent after any exception.
 */
package com.quavirel.tchat.module.setting;

import base.util.CacheUtils;

class CacheSizeThread extends Thread {

    final TchatSettingActivity activity;

    CacheSizeThread(TchatSettingActivity tchatSettingActivity) {
        activity = tchatSettingActivity;
    }

    @Override
    public void run() {
        // 计算缓存大小，并显示
        try {
            String size = CacheUtils.getCacheSize(activity);
            activity.mHandler.obtainMessage(1, size).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            activity.mHandler.obtainMessage(0).sendToTarget();
        }
    }

}
