/*
 * Runs on the UI thread after the engine leaves the channel. It notifies signaling, marks the
 * channel left and calls onChannelLeft. A call that was not canceled records that an audio call
 * happened, texts the target user the formatted duration and reports (2, 4) with that duration. A
 * canceled call reports zero instead.
 */
package com.quavirel.tchat.module.agoracall.activity;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.agoracall.service.SignalingService;

import core.util.PreferenceStore;
import io.agora.rtc.IRtcEngineEventHandler;
import io.rong.message.TextMessage;

class LeaveChannelRunnable implements Runnable {
    final AgoraEventHandler agoraHandler;
    final io.agora.rtc.IRtcEngineEventHandler.RtcStats stats;

    LeaveChannelRunnable(AgoraEventHandler agoraHandler, IRtcEngineEventHandler.RtcStats stats) {
        this.agoraHandler = agoraHandler;
        this.stats = stats;
    }

    @Override
    public void run() {
        if (agoraHandler.activity.isFinishing()) {
            return;
        }

        SignalingService.agoraApi.channelLeave(agoraHandler.activity.channelName);

        // Set before reporting, so CallErrorRunnable skips its own end report.
        agoraHandler.activity.channelLeft = true;
        agoraHandler.activity.onChannelLeft();

        if (!agoraHandler.activity.callCanceled) {
            PreferenceStore.putBoolean("everAudioCall", true);
            // The target's user id is passed as both string arguments, and totalDuration is
            // widened to long for formatDuration.
            agoraHandler.activity.sendCallMessage("/AudioTalk", TextMessage.obtain(agoraHandler.activity.getString(R.string.video_calling_call_time_end) + agoraHandler.activity.formatDuration((long) stats.totalDuration)), agoraHandler.activity.targetUser.getUserId() + "", agoraHandler.activity.targetUser.getUserId() + "");
            agoraHandler.activity.reportCallStatus(2, 4, System.currentTimeMillis(), stats.totalDuration, agoraHandler.activity.callRecord);
        } else {
            agoraHandler.activity.reportCallStatus(2, 4, System.currentTimeMillis(), 0, agoraHandler.activity.callRecord);
        }
    }
}
