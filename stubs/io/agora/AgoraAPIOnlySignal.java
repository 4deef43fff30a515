// Stand-in for the Agora signaling SDK AgoraAPIOnlySignal: the signaling server is played in-process.
// A client logs in under an account; an invite, accept, refuse or end sent to an account reaches the
// callback of the client logged in under it (synchronously), as the SDK's AgoraAPI.CallBack would.
// An invite to an account nobody is logged in under fails; ending an invite is reported to both sides.
package io.agora;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AgoraAPIOnlySignal {
    /** The SDK's callback set (AgoraAPI.CallBack); every method does nothing unless overridden. */
    public static class CallBack {
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
        }

        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }
    }

    /** The clients logged in, by account: the signaling server. */
    private static final Map<String, AgoraAPIOnlySignal> online = new ConcurrentHashMap<String, AgoraAPIOnlySignal>();
    private static AgoraAPIOnlySignal instance;
    private String account;
    private CallBack callback = new CallBack();

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(CallBack callback) {
        this.callback = callback;
    }

    /**
     * Login ignores the app id, token, uid and device id and reports nothing back, unlike the SDK,
     * which checks the login with its server and answers through onLoginSuccess or onLoginFailed.
     */
    public void login(String appId, String account, String token, int uid, String deviceID) {
        logout();
        this.account = account;
        online.put(account, this);
    }

    public void logout() {
        if (account != null) {
            online.remove(account, this);
            account = null;
        }
    }

    public void channelJoin(String channelId) {
    }

    public void channelLeave(String channelId) {
    }

    /** Invites the account to the channel; the invite fails when no client is logged in under it. */
    public void channelInviteUser(String channelId, String peer, String extra) {
        AgoraAPIOnlySignal to = online.get(peer);
        if (to != null) {
            to.callback.onInviteReceived(channelId, account, 0, extra);
        } else {
            callback.onInviteFailed(channelId, peer, 0, 1, extra);
        }
    }

    public void channelInviteAccept(String channelId, String peer, int uid, String extra) {
        AgoraAPIOnlySignal to = online.get(peer);
        if (to != null) {
            to.callback.onInviteAcceptedByPeer(channelId, account, uid, extra);
        }
    }

    public void channelInviteRefuse(String channelId, String peer, int uid, String extra) {
        AgoraAPIOnlySignal to = online.get(peer);
        if (to != null) {
            to.callback.onInviteRefusedByPeer(channelId, account, uid, extra);
        }
    }

    public void channelInviteEnd(String channelId, String peer, int uid) {
        AgoraAPIOnlySignal to = online.get(peer);
        if (to != null) {
            to.callback.onInviteEndByPeer(channelId, account, uid, "");
        }
        callback.onInviteEndByMyself(channelId, peer, uid);
    }
}
