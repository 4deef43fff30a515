package com.quavirel.tchat.module.agoracall.activity;

import io.agora.AgoraAPIOnlySignal;

/**
 * The signaling callbacks about the call screen's invite, each run on the UI thread: the peer
 * accepting or refusing it, the invite failing, or the invite ended by either side.
 */
class InviteStateCallback extends AgoraAPIOnlySignal.CallBack {
    /**
     * The activity is held for the life of this callback, so it must be replaced when the call
     * screen closes.
     */
    final ChatSingleCallActivity activity;

    InviteStateCallback(ChatSingleCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        activity.runOnUiThread(new RemoteCallStateRunnable(activity, channelID));
    }

    @Override
    public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        activity.runOnUiThread(new DialingStatusRunnable(activity, channelID));
    }

    @Override
    public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        activity.runOnUiThread(new ShowErrorToastRunnable(activity, channelID));
    }

    @Override
    public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        // Signaling delivers these off the UI thread, so every screen change is posted through
        // runOnUiThread.
        activity.runOnUiThread(new ShowToastRunnable(activity, channelID));
        activity.runOnUiThread(new CallStatusReportRunnable(activity, channelID));
    }

    @Override
    public void onInviteEndByMyself(String channelID, String account, int uid) {
        activity.runOnUiThread(new ShowToastRunnable(activity, channelID));
        activity.runOnUiThread(new CallStatusReportRunnable(activity, channelID));
    }
}
