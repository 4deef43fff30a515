/*
 * On each periodic stats update, reports (1, 2) and hangs up when the other side appears to have
 * left.
 */
package com.quavirel.tchat.module.agoracall.activity;

import io.agora.rtc.IRtcEngineEventHandler;

class RtcStatsRunnable implements Runnable {
    final AgoraEventHandler agoraHandler;
    final io.agora.rtc.IRtcEngineEventHandler.RtcStats stats;

    RtcStatsRunnable(AgoraEventHandler agoraHandler, IRtcEngineEventHandler.RtcStats stats) {
        this.agoraHandler = agoraHandler;
        this.stats = stats;
    }

    @Override
    public void run() {
        if (agoraHandler.activity.isFinishing()) {
            return;
        }

        agoraHandler.activity.reportCallStatus(1, 2, System.currentTimeMillis(), 0, agoraHandler.activity.callRecord);
        // With talkSeconds 12 and stats.users 1 the call hangs up. At 8 seconds, or with keepCall
        // set, it continues.
        if (agoraHandler.activity.talkSeconds > 10 && stats.users != 2 && !agoraHandler.activity.keepCall) {
            agoraHandler.activity.hangUp();// 对方不在频道内
        }
    }
}
