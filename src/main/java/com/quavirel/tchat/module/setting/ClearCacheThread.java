/*
 * Clears the cache off the UI thread, then calls the size thread's run() directly, reusing it to
 * post the new size and end the loading dialog.
 */
package com.quavirel.tchat.module.setting;

import base.util.CacheUtils;

class ClearCacheThread extends Thread {

    final SettingClickListener listener;

    ClearCacheThread(SettingClickListener settingClickListener) {
        listener = settingClickListener;
    }

    @Override
    public void run() {
        CacheUtils.clearCache(listener.activity);
        listener.activity.cacheThread.run();
    }
}
