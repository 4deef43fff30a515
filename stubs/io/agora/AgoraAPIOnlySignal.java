// Stand-in for the Agora signaling SDK AgoraAPIOnlySignal: there is no signaling server, so channel and invite calls reach nobody.
package io.agora;

import android.content.Context;

public class AgoraAPIOnlySignal {
    private static AgoraAPIOnlySignal instance;

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void channelJoin(String channelId) {
    }

    public void channelLeave(String channelId) {
    }

    public void channelInviteAccept(String channelId, String account, int uid, String extra) {
    }

    public void channelInviteRefuse(String channelId, String account, int uid, String extra) {
    }

    public void channelInviteEnd(String channelId, String account, int uid) {
    }
}
