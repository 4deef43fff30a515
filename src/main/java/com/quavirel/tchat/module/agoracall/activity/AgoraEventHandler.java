/*
 * Receives call-engine events for ChatSingleCallActivity and logs each one. Most events are handed
 * to a small Runnable that runs on the activity's UI thread through runOnUiThread. Each of those
 * runnables checks isFinishing before acting, so events that arrive after the screen closes change
 * nothing. Only the values a runnable needs are passed on: the channel name on join, the stats on
 * leave and on periodic updates, and the reason when a user goes offline. A successful rejoin and
 * another user joining post nothing.
 */
package com.quavirel.tchat.module.agoracall.activity;

import common.util.Logger;
import io.agora.rtc.IRtcEngineEventHandler;

class AgoraEventHandler extends IRtcEngineEventHandler {
    final ChatSingleCallActivity activity;
    AgoraEventHandler(ChatSingleCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        Logger.debug("add", "通信 语音路由已切换至听筒，外放(扬声器)，耳机或蓝牙" + routing);
        this.activity.runOnUiThread(new AudioRouteRunnable(this));
    }

    @Override
    public void onConnectionInterrupted() {
        Logger.debug("add", "通信 连接中断回调");
        this.activity.runOnUiThread(new ConnectionInterruptedRunnable(this));
    }

    /**
     * 连接丢失回调
     */
    @Override
    public void onConnectionLost() {
        Logger.debug("add", "通信 连接丢失回调");
        this.activity.runOnUiThread(new ConnectionLostRunnable(this));
    }

    @Override
    public void onError(int err) {
        Logger.debug("add", "通信onError(int err)" + err);
        this.activity.runOnUiThread(new CallErrorRunnable(this));
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Logger.debug("add", "通信 加入频道成功的回调");
        activity.runOnUiThread(new JoinChannelRunnable(this, channel));
    }

    /**
     * 离开频道回调
     */
    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        Logger.debug("add", "通信离开频道回调 (onLeaveChannel)");
        this.activity.runOnUiThread(new LeaveChannelRunnable(this, stats));
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    /**
     * 更新通话时长等参数
     */
    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // RtcStatsRunnable compares stats.users with 2 to decide whether the other side is still
        // in the channel.
        Logger.debug("add", "通信 更新聊天人数：" + stats.users);
        activity.runOnUiThread(new RtcStatsRunnable(this, stats));
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Logger.debug("add", "通信 其他用户加入当前频道回调(onUserJoined)");
    }

    @Override
    public void onUserMuteAudio(final int uid, final boolean muted) {
        Logger.debug("add", "通信 用户静音回调 (onUserMuteAudio)");
        // uid and muted are dropped, since UserMuteRunnable receives only the handler.
        this.activity.runOnUiThread(new UserMuteRunnable(this));
    }

    /**
     * 用户离线回调
     */
    @Override
    public void onUserOffline(int uid, final int reason) {
        Logger.debug("add", "通信 用户uid离线时的回调(onUserOffline)");
        this.activity.runOnUiThread(new UserOfflineRunnable(this, reason));
    }

}
