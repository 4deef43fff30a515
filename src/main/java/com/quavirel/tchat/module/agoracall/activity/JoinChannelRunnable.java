/*
 * Runs on the UI thread once the engine confirms the channel join. It records the join, tells the
 * signaling layer and applies the current mute choice to the local stream. If the user has already
 * hung up, the call is canceled and ended. Otherwise analytics record how the call was answered
 * and the call moves to talking.
 */
package com.quavirel.tchat.module.agoracall.activity;

import com.quavirel.tchat.module.agoracall.service.SignalingService;

import common.util.Logger;
import frame.analytics.EventTracker;

class JoinChannelRunnable implements Runnable {
    final AgoraEventHandler agoraHandler;
    final String channelName;

    JoinChannelRunnable(AgoraEventHandler agoraHandler, String channelName) {
        this.agoraHandler = agoraHandler;
        this.channelName = channelName;
    }

    @Override
    public void run() {
        if (agoraHandler.activity.isFinishing()) {
            return;
        }

        agoraHandler.activity.channelJoined = true;
        SignalingService.agoraApi.channelJoin(channelName);
        // Applying the mute here lets a choice made before the join take effect on the new stream.
        agoraHandler.activity.rtcEngine.muteLocalAudioStream(agoraHandler.activity.isMuted);

        if (agoraHandler.activity.hungUp) {
            Logger.debug("add", "通信 加入频道成功的回调(结束通话)对方已挂断");
            // Set first, so if the channel is later left, LeaveChannelRunnable reports zero
            // duration and sends no end message.
            agoraHandler.activity.callCanceled = true;
            agoraHandler.activity.endCall(null);
        } else {
            if (agoraHandler.activity.callDirection == 1002) {
                if (agoraHandler.activity.isAutoAnswer) {
                    // 自动接听
                    EventTracker.trackAudioTalkAutoCallAnswerSuccess();
                } else {
                    // 聊天界面主动接听
                    EventTracker.trackAudioTalkActiveCallAnswer();
                }
            } else if (agoraHandler.activity.callDirection == 1001) {
                // 邀请回调接听
                EventTracker.trackAudioTalkCallBackAnswer();
            }

            Logger.debug("add", "通信 加入频道成功的回调(开始通话)");
            agoraHandler.activity.startTalking();
            agoraHandler.activity.setConnected(true);
            // Pending 444 messages are dropped once connected, and then (2, 2) is reported.
            agoraHandler.activity.handler.removeMessages(444);
            agoraHandler.activity.reportCallStatus(2, 2, System.currentTimeMillis(), 0, agoraHandler.activity.callRecord);
        }
    }
}
