package com.quavirel.tchat.module.agoracall.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import common.util.Logger;
import core.util.PreferenceStore;
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.module.agoracall.service.SignalingService;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.activity.QuickPayFcoinActivity;
import com.quavirel.tchat.net.NetworkUtils;
import com.quavirel.tchat.utils.MyApplication;
import frame.analytics.EventTracker;

/**
 * Runs every call event for ChatSingleCallActivity on the handler's thread, so the activity's
 * counters and views are only touched there.
 */
class CallMessageHandler extends Handler {

    final ChatSingleCallActivity activity;

    CallMessageHandler(ChatSingleCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Invite tick: updates the hang-up button's delay countdown and checks whether the
            // invite has timed out.
            case 444: {
                activity.currentTime = System.currentTimeMillis();
                if (activity.isHangupDelayed && activity.hangupDelaySeconds > 0) {
                    activity.hangupButton.setEnabled(false);
                    // Post-decrement shows the current value, then counts down; at zero the else
                    // branch re-enables the button on the next tick.
                    activity.hangupText.setText(String.format(activity.getString(2131558528),
                            activity.hangupDelaySeconds--));
                    activity.hangupButton.setCompoundDrawables(null, activity.hangupDisabledDrawable, null,
                            null);
                } else {
                    activity.hangupButton.setEnabled(true);
                    activity.hangupText.setText(2131558529);
                    activity.hangupButton.setCompoundDrawables(null, activity.hangupEnabledDrawable, null,
                            null);
                }

                // Whole seconds since the invite started; e.g. 30500 ms elapsed with a 30 s
                // timeout gives 30 >= 30 and times out.
                if ((activity.currentTime - activity.inviteStartTime) / 1000 >= activity.inviteTimeoutSeconds) {
                    // 邀请超时
                    if (activity.callDirection == 1002
                            && activity.outgoingInvite != null) {
                        SignalingService.agoraApi.channelInviteEnd(activity.outgoingInvite.getChannelId(),
                                activity.outgoingInvite.getAccount(), 0);
                    } else if (activity.callDirection == 1001
                            && activity.incomingInvite != null) {
                        SignalingService.agoraApi.channelInviteRefuse(
                                activity.channelName,
                                activity.peerAccount, 0, "");
                        // The same refusal record (2, 3) is sent wherever an incoming invite is
                        // refused in this class.
                        activity.reportCallStatus(2, 3, System.currentTimeMillis(),
                                0, activity.callRecord);
                        activity.showToast(activity.getString(2131558538));
                        // Finishing is delayed by one second so the toast is visible before the
                        // screen closes.
                        activity.handler.sendEmptyMessageDelayed(666, 1000);
                    } else {
                        activity.showToast(activity.getString(2131558530));
                        activity.handler.sendEmptyMessageDelayed(666, 1000);
                    }
                }
            }
            break;

            // Duration tick: shows the elapsed time, then advances callSeconds, so the first
            // display shows 0.
            case 555: {
                activity.durationText.setText("" + activity.formatDuration(activity.callSeconds++));
                activity.talkSeconds = activity.callSeconds;

                // Outgoing calls count after 1 second and incoming ones after 3; the flag stays
                // true once set.
                if ((activity.callDirection == 1002 && activity.talkSeconds == 1)
                        || (activity.callDirection == 1001 && activity.talkSeconds == 3)) {
                    activity.isCallCounted = true;
                }
                // Remaining seconds rounded down to a whole charge interval; e.g. max 125, elapsed
                // 60, interval 60 gives 65/60*60 = 60 > 1. A zero interval would throw
                // ArithmeticException.
                if ((activity.maxCallSeconds - activity.callSeconds)
                        / MyApplication.userDataConfig.getChargeInterval() * MyApplication.userDataConfig
                        .getChargeInterval() > 1) {
                    activity.balanceTipText.setVisibility(View.GONE);
                    if (activity.lowBalanceDialog != null && activity.lowBalanceDialog.isShowing()) {
                        activity.dismissLowBalanceDialog();
                    }
                } else {
                    activity.balanceTipText.setVisibility(View.VISIBLE);
                    // Once the low-balance countdown reaches 0, the next tick leaves the call.
                    if (activity.balanceCountdown > 0) {

                        // The flags overload of Html.fromHtml exists only from API 24; older
                        // devices use the deprecated form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            activity.balanceTipText.setText(Html.fromHtml(String.format(activity.getString(2131558537),
                                    activity.balanceCountdown--), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            //noinspection deprecation
                            activity.balanceTipText.setText(Html.fromHtml(String.format(activity.getString(2131558537),
                                    activity.balanceCountdown--)));
                        }
                    } else {
                        activity.hangUp();
                    }
                }
            }
            break;

            case 666: {
                activity.finishCall();
                break;
            }

            case 101: {
                if (activity.rtcEngine != null) {
                    // The toggle happens inside the argument, so with no engine the flag and the
                    // icon never change.
                    activity.rtcEngine.muteLocalAudioStream(activity.isMuted = !activity.isMuted);
                }
                if (activity.isMuted) {
                    activity.muteButton.setImageResource(2131165407);
                } else {
                    activity.muteButton.setImageResource(2131165406);
                }

            }
            break;

            // Hang-up: before the call connects, a pending outgoing invite is ended; otherwise the
            // screen closes.
            case 102: {
                if (!activity.isInCall) {
                    if (activity.outgoingInvite != null) {
                        SignalingService.agoraApi.channelInviteEnd(activity.outgoingInvite.getChannelId(),
                                activity.outgoingInvite.getAccount(), 0);
                    } else {
                        activity.showToast(activity.getString(2131558530));
                        activity.handler.sendEmptyMessageDelayed(666, 1000);
                        activity.hangupButton.setEnabled(false);
                    }
                } else {
                    activity.hangUp();
                }
                // 检测网络状态
                if (!NetworkUtils.isNetworkAvailable(activity.getContext())) {
                    activity.showToast(activity.getString(2131558950));
                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                }
            }
            break;

            case 103: {
                if (activity.rtcEngine != null) {
                    activity.rtcEngine.setEnableSpeakerphone(activity.isSpeakerOn = !activity.isSpeakerOn);
                }
                if (activity.isSpeakerOn) {
                    activity.speakerButton.setImageResource(2131165376);
                } else {
                    activity.speakerButton.setImageResource(2131165375);
                }
            }
            break;

            case 104: {
                // 检测网络状态
                if (!NetworkUtils.isNetworkAvailable(activity.getContext())) {
                    activity.showToast(activity.getString(2131558950));
                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                }
                // On an auto-answer invite, refusing ends the invite rather than sending a
                // refusal.
                if (activity.isAutoAnswer) { // 自动接听
                    EventTracker.trackAudioTalkAutoCallRefuse();
                    if (activity.outgoingInvite != null) {
                        SignalingService.agoraApi.channelInviteEnd(activity.outgoingInvite.getChannelId(),
                                activity.outgoingInvite.getAccount(), 0);
                    } else {
                        activity.showToast(activity.getString(2131558538));
                        activity.handler.sendEmptyMessageDelayed(666, 1000);
                    }
                } else {
                    SignalingService.agoraApi.channelInviteRefuse(
                            activity.channelName,
                            activity.peerAccount, 0, "");
                    activity.reportCallStatus(2, 3, System.currentTimeMillis(),
                            0, activity.callRecord);
                    // The finish still happens when the toast is suppressed.
                    if (!activity.isEndToastSuppressed()) {
                        activity.showToast(activity.getString(2131558538));
                    }
                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                }
                // Disabled after any outcome, so repeated taps send no second refusal.
                activity.refuseButton.setEnabled(false);
            }
            break;

            case 105: {
                // 检测网络状态
                if (!NetworkUtils.isNetworkAvailable(activity.getContext())) {
                    activity.showToast(activity.getString(2131558950));
                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                }
                // 检测权限
                if (CallPermissionChecker.isCallAllowed()) {
                    // Answering needs at least the configured minimum coins; otherwise a purchase
                    // path is offered and the button stays enabled for a retry.
                    if (MyApplication.currentUser.getCoins() >=
                            MyApplication.userDataConfig.getMinCallCoins()) {
                        if (activity.isAutoAnswer) { // 自动接听

                            EventTracker.trackAudioTalkAutoCallAnswer();

                            activity.prepareAutoAnswer();
                            activity.enterAnswerState();
                            activity.updateAnswerLayout(false);
                            // Assumes incomingInvite is set whenever isAutoAnswer is true.
                            activity.answerAutoCall(activity.incomingInvite.getExtra(), activity.targetUser);

                        } else if (activity.shouldRefuse) { // 拒绝通话
                            Logger.debug("add", "拒绝通话");
                            activity.isRefused = true;

                            SignalingService.agoraApi.channelInviteRefuse(
                                    activity.channelName,
                                    activity.peerAccount, 0, "");
                            activity.reportCallStatus(2, 3, System.currentTimeMillis(),
                                    0, activity.callRecord);

                            if (!activity.isEndToastSuppressed()) {
                                activity.showToast(activity.getString(2131558538));
                            }
                            activity.handler.sendEmptyMessageDelayed(666, 1000);

                        } else { // 加入通话
                            Logger.debug("add", "加入通话");
                            activity.prepareJoin();
                            activity.initCallLayout();

                            // Joins and accepts only when both permissions are granted; otherwise
                            // the request code 7 result takes over.
                            if (activity.checkPermission(ChatSingleCallActivity.PERMISSIONS[0], 7)
                                    && activity.checkPermission(ChatSingleCallActivity.PERMISSIONS[1], 7)) {
                                activity.joinChannel(activity.channelName);
                                SignalingService.agoraApi.channelInviteAccept(activity.channelName,
                                        activity.peerAccount, 0, "");
                            }
                        }
                        activity.answerButton.setEnabled(false);
                    } else {
                        activity.answerButton.setEnabled(true);
                        EventTracker.trackAudioTalkEnterCoinBlock();
                        if (!MyApplication.hasVipLevel() && MyApplication.userDataConfig != null) {
                            // && binds tighter than ||: mode 2 always prompts for membership, and
                            // mode 1 only if an audio call was made before.
                            if (MyApplication.userDataConfig.getMemberPromptMode() == 1
                                    && PreferenceStore.getBoolean("everAudioCall")
                                    || MyApplication.userDataConfig.getMemberPromptMode() == 2) {
                                activity.showToast(activity.getString(2131558541));
                                activity.openActivity(MemberActivity.class);
                            } else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
                                activity.openActivity(QuickPayFcoinActivity.class,
                                        "int_jump_class_after_buy_coin_success", 1);
                            } else {
                                activity.showRechargeDialog(2);
                            }
                        } else {
                            activity.showRechargeDialog(2);
                        }
                    }
                } else {
                    activity.showToast(activity.getString(2131558542));
                    // 拒绝通话
                    if (SignalingService.agoraApi != null) {
                        SignalingService.agoraApi.channelInviteRefuse(
                                activity.channelName,
                                activity.peerAccount, 0, "");
                    }
                    activity.reportCallStatus(2, 3, System.currentTimeMillis(),
                            0, activity.callRecord);

                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                    activity.answerButton.setEnabled(false);
                }

            }
            break;

            // The same purchase routing as the low-coin path in 105, without the permission and
            // coin checks.
            case 106: {
                EventTracker.trackAudioTalkEnterCoinBlock();
                if (!MyApplication.hasVipLevel() && MyApplication.userDataConfig != null) {
                    if (MyApplication.userDataConfig.getMemberPromptMode() == 1
                            && PreferenceStore.getBoolean("everAudioCall")
                            || MyApplication.userDataConfig.getMemberPromptMode() == 2) {
                        activity.showToast(activity.getString(2131558541));
                        activity.openActivity(MemberActivity.class);
                    } else if (MyApplication.userDataConfig.getQuickPayMode() == 1) {
                        activity.openActivity(QuickPayFcoinActivity.class,
                                "int_jump_class_after_buy_coin_success", 1);
                    } else {
                        activity.showRechargeDialog(2);
                    }
                } else {
                    activity.showRechargeDialog(2);
                }
            }
            break;

            case 107: {
                activity.handleExtraAction();
            }
            break;

            default:
                break;
        }
    }

}
