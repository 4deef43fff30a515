package com.quavirel.tchat.module.agoracall.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quavirel.tchat.bean.Agora;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.agoracall.activity.ChatSingleCallActivity;
import com.quavirel.tchat.utils.MyApplication;

import io.agora.AgoraAPIOnlySignal;

/**
 * Holds the Agora signaling client that the call screen uses for channel and invite calls. Started
 * at each login: signs the user in to signaling under the user id and opens the call screen
 * (key_signaling 1001) for each invite received.
 */
public class SignalingService extends Service {

    /**
     * Set once by init and shared by the process; onStartCommand relies on it being non-null after
     * onCreate.
     */
    public static AgoraAPIOnlySignal agoraApi;

    /** Creates the signaling client with the app's Agora account, once. */
    public static void init(Context context) {
        // The account is read only on the first call, so a later change of userDataConfig does not
        // reach an existing client.
        if (agoraApi == null) {
            agoraApi = AgoraAPIOnlySignal.getInstance(context.getApplicationContext(),
                    MyApplication.userDataConfig == null ? null : MyApplication.userDataConfig.getAgoraAccount());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    /**
     * START_STICKY may restart the service with a null intent; the intent is never read, so that
     * is harmless.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no signed-in user nothing logs in, and no invite listener is installed.
        if (MyApplication.currentUser != null) {
            agoraApi.login(null, "" + MyApplication.currentUser.getUserId(), MyApplication.currentUser.getToken(), 0, "");
            // callbackSet replaces whatever callback was set before, including one set by an open
            // call screen.
            agoraApi.callbackSet(new InviteListener(getApplicationContext()));
        }
        return START_STICKY;
    }

    /** Opens the call screen for each invite received; a call screen holds the callback while it is open. */
    public static class InviteListener extends AgoraAPIOnlySignal.CallBack {
        private final Context context;

        public InviteListener(Context context) {
            this.context = context;
        }

        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
            TchatUser caller = new TchatUser();
            // The account is the user id as a string, as passed to login above; a non-numeric
            // account throws NumberFormatException.
            caller.setUserId(Long.valueOf(account));
            Agora agora = new Agora();
            agora.setChannel(channelID);
            agora.setPersonAccount(account);
            // NEW_TASK is required because the context here is not an Activity.
            context.startActivity(new Intent(context, ChatSingleCallActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("showCallUserInfo", caller)
                    .putExtra("showCallAgoraInfo", agora).putExtra("key_signaling", 1001)
                    .putExtra("invite_extra", extra));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
