/*
 * A started service that dispatches on the intent action. Each known action sends one API request
 * with its own callback, and an unknown action does nothing.
 */
package com.quavirel.tchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavirel.tchat.api.ApiRequest;

/**
 * Background work the start broadcasts ask for (see recevier.Receiver): loading the user's data
 * config and reporting the app's activation.
 */
public class NewsService extends Service {

    static final String ACTION_DATA_CONFIG = "com.quavirel.tchat.service.NewsService.MyDataConfig";
    static final String ACTION_ACTIVATE = "com.quavirel.tchat.service.NewsService.appActivateService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as having no action.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_DATA_CONFIG.equals(action)) {
            ApiRequest.getUserDataConfig(null, 0).send(new DataConfigCallback(), 250);
        } else if (ACTION_ACTIVATE.equals(action)) {
            ApiRequest.activate().send(new ActivateCallback(), 0);
        }
        // The service is not sticky: if the process is killed, it is not recreated until another
        // start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
