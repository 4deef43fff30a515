package com.quavirel.tchat.utils;

import android.content.Context;

/**
 * Reads the city lists from the assets once, off the main thread, so the city pickers open
 * without the wait.
 */
class BackgroundTask implements Runnable {
    final Context context;

    BackgroundTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Runs on whatever thread calls run, so it must be started on a worker thread.
        MyApplication.loadCitiesJson();
        MyApplication.getFilterCities();
    }
}
