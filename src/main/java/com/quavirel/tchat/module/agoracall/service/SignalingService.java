package com.quavirel.tchat.module.agoracall.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quavirel.tchat.utils.MyApplication;

import io.agora.AgoraAPIOnlySignal;

/**
 * Holds the Agora signaling client that the call screen uses for channel and invite calls.
 */
public class SignalingService extends Service {

    public static AgoraAPIOnlySignal agoraApi;

    /** Creates the signaling client with the app's Agora account, once. */
    public static void init(Context context) {
        if (agoraApi == null) {
            agoraApi = AgoraAPIOnlySignal.getInstance(context.getApplicationContext(),
                    MyApplication.userDataConfig.getAgoraAccount());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
