/*
 * Dispatches the nearby screen's UI messages by msg.what and acts on the shared activity fields
 * targetUser, listPosition, pendingCache, lastCheckTime and appointment. Codes 456 and 789 are
 * handled in the outer switch, and every other code falls through to the inner switch. Most list
 * actions follow one pattern: check login, store the tapped TchatUser from msg.obj as targetUser,
 * then open a chat, profile, dialog or payment prompt. Several values cross between cases and
 * screens through PreferenceStore. For example, case 35 saves the tapped list position and case 28
 * later reads and clears it.
 */
package com.quavirel.tchat.module.freshfeel.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.activity.DetailTestActivitiy;
import com.quavirel.tchat.module.date.activity.HeadImageDetailActivity;
import com.quavirel.tchat.dialog.ActionDialog;
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import common.util.Logger;
import core.util.PreferenceStore;

import frame.analytics.EventTracker;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Vector;

class TchatNearbyHandler extends Handler {
    final TchatNearbyActivity activity;

    TchatNearbyHandler(TchatNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String position;
        switch (msg.what) {
            // Opens the appointment detail page, passing the appointment ID, issue ID and page tag
            // through PreferenceStore rather than the intent. FLAG_ACTIVITY_CLEAR_TOP brings back
            // an existing instance of that page in the task and drops the activities above it.
            case 456:
                if (activity.appointment != null) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(activity, DetailTestActivitiy.class);
                    PreferenceStore.putLong("appointmentID", activity.appointment.getId().longValue());
                    PreferenceStore.putLong("issueID", activity.appointment.getIssueBean().getId().longValue());
                    PreferenceStore.putString("pageTag", "MeetList");
                    activity.startActivity(intent);
                }
                return;
            // With no login it sends the user to login first. Otherwise it records event 1 and
            // checks reply permission, but only while an appointment is set.
            case 789:
                if (!activity.isLoggedIn()) {
                    activity.gotoLogin();
                    return;
                } else if (activity.appointment != null) {
                    AnalyticsEvents.trackTypeEvent(1);
                    activity.checkReplyPermission();
                    return;
                } else {
                    return;
                }
            default:
                long currentTimeMillis;
                switch (msg.what) {
                    case 28:
                        // Updates the list item that was opened, based on the action taken on its detail page
                        Logger.debug("xxx", "28");
                        String str = (String) msg.obj;
                        position = PreferenceStore.getString("fresh_feel_click_list_position");
                        Logger.debug("xxx", "");
                        // Every guard must pass for the row to change: a stored position, a
                        // fragment, an adapter, a page list, and an items vector longer than the
                        // index. The stored position is cleared afterwards in all cases.
                        if (!TextUtils.isEmpty(position)) {
                            if (!(activity.nearbyFragment == null || activity.nearbyFragment.listAdapter == null)) {
                                if (activity.nearbyFragment.listAdapter.getPageList() != null) {
                                    int index = Integer.parseInt(position);
                                    Vector items = activity.nearbyFragment.listAdapter.getPageList().getItems();
                                    if (items != null && items.size() > index) {
                                        TchatUser tchatUser = (TchatUser) items.get(index);
                                        // "agree" sets agreeState to 2 and "sayhello" sets
                                        // sayHelloState to 1. Any other result leaves the user
                                        // unchanged but still refreshes the list.
                                        if (TextUtils.equals(str, "agree")) {
                                            tchatUser.setAgreeState(2);
                                        } else if (TextUtils.equals(str, "sayhello")) {
                                            tchatUser.setSayHelloState(1);
                                        }

                                        items.set(index, tchatUser);
                                        activity.nearbyFragment.listAdapter.getPageList().setItems(items);
                                        activity.nearbyFragment.listAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        PreferenceStore.putString("fresh_feel_click_list_position", null);
                        return;
                    case 30:
                        // Scrolls the list back to the top
                        if (!(activity.nearbyFragment == null || activity.nearbyFragment.listView == null)) {
                            // Fling is stopped and the list jumps to the top only when it has been
                            // scrolled. reset() runs whenever the list exists.
                            if (activity.nearbyFragment.listView.getFirstVisiblePosition() > 0) {
                                UrlUtils.stopFling(activity.nearbyFragment.listView);
                                activity.nearbyFragment.listView.setSelectionFromTop(0, 0);
                            }
                            activity.nearbyFragment.listView.reset();
                            return;
                        }
                        return;
                    // Shows an action dialog for the tapped user and loads that user's appointment
                    // with the current location. The response comes back under request code 222
                    // with tag "detail". The appointment ID is written to PreferenceStore and read
                    // back for the request.
                    case 32:
                        AnalyticsEvents.trackChatGroupT();
                        activity.targetUser = (TchatUser) msg.obj;
                        activity.appointmentViews = new ActionDialog(activity, 2131624115, activity.handler);
                        PreferenceStore.putLong("appointmentID", activity.targetUser.getAppointmentId().longValue());
                        ApiRequest.loadAppointment(PreferenceStore.getLong("appointmentID"), MyApplication.getLatitude(), MyApplication.getLongitude(), 5, true).send(activity.getContext(), 222, "detail");
                        activity.appointmentViews.show();
                        activity.showLoading("detail");
                        return;
                    case 33:
                        if (!activity.isLoggedIn()) {
                            activity.gotoLogin();
                            return;
                        }

                        activity.targetUser = (TchatUser) msg.obj;
                        // A private chat opens only while RongIM reports CONNECTED. Otherwise a
                        // toast is shown.
                        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                            RongIM.getInstance().startPrivateChat(activity.getContext(), activity.targetUser.getUserId().longValue() + "", activity.targetUser.getName());
                            return;
                        } else {
                            activity.showToast(activity.getString(2131558950));
                            return;
                        }
                    case 34:
                        if (!activity.isLoggedIn()) {
                            activity.gotoLogin();
                            return;
                        }

                        // A tap is handled only when more than 1500 ms have passed since the last
                        // accepted tap. lastCheckTime moves only on accepted taps. For example,
                        // with a tap accepted at 10000, a tap at 11200 (gap 1200) is dropped and a
                        // tap at 11600 (gap 1600) is handled.
                        currentTimeMillis = System.currentTimeMillis();
                        // Ignores repeated taps within 1.5 seconds
                        if (currentTimeMillis - activity.lastCheckTime > 1500) {
                            activity.lastCheckTime = currentTimeMillis;
                            activity.targetUser = (TchatUser) msg.obj;
                            activity.listPosition = msg.arg1;
                            activity.pendingCache = ChatCacheUtils.getContactInfo(activity.targetUser.getUserId().longValue() + "");
                            str = activity.pendingCache == null ? null : (String) activity.pendingCache.get("contact_state");
                            // A missing cache entry, or an empty contact_state, counts as "0".
                            if (TextUtils.isEmpty(str)) {
                                str = "0";
                            }

                            // A greeting is sent only when both the cached state and the user's
                            // contact flag are "0". A null contact flag becomes "null" here and so
                            // goes to the chat branch.
                            if (TextUtils.equals(str, "0") && TextUtils.equals(activity.targetUser.getContactFlag() + "", "0")) {
                                AnalyticsEvents.trackSayHello();
                                activity.sendSayHello(activity.targetUser);
                                return;
                            }

                            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                RongIM.getInstance().startPrivateChat(activity.getContext(), activity.targetUser.getUserId().longValue() + "", activity.targetUser.getName());
                                return;
                            }

                            activity.showToast(activity.getString(2131558950));
                            return;
                        }

                        return;
                    case 35:
                        if (!activity.isLoggedIn()) {
                            activity.gotoLogin();
                            return;
                        }

                        activity.targetUser = (TchatUser) msg.obj;
                        // The variable named for time holds msg.arg1, the tapped list position. It
                        // is stored as a string so that case 28 can update that row after the
                        // profile page returns a result.
                        currentTimeMillis = (long) msg.arg1;
                        PreferenceStore.putBoolean("fresh_feel_is_say_hello_op", false);
                        PreferenceStore.putBoolean("fresh_feel_click_agree_date_op", false);
                        PreferenceStore.putString("fresh_feel_click_list_position", currentTimeMillis + "");
                        Intent intent2 = new Intent(activity, HeadImageDetailActivity.class);
                        intent2.putExtra("showUser", activity.targetUser);
                        activity.startActivity(intent2);

                        return;
                    case 41:
                        // Taps within 1000 ms of the previous one are ignored by
                        // isRecentlyClicked.
                        if (!activity.isRecentlyClicked(1000)) {
                            if (!activity.isLoggedIn()) {
                                activity.gotoLogin();
                                return;
                            }

                            activity.targetUser = (TchatUser) msg.obj;
                            activity.listPosition = msg.arg1;
                            if (CallPermissionChecker.isCallAllowed()) {
                                // A balance at least equal to the configured price takes payment
                                // dialog type 1. A lower balance records the coin-block event and
                                // takes type 2.
                                if (MyApplication.currentUser.getBalance() >= MyApplication.userDataConfig.getPrice()) {
                                    activity.showPaymentDialog(1, 1);
                                    return;
                                }

                                EventTracker.trackAudioTalkEnterCoinBlock();
                                activity.showPaymentDialog(2, 1);
                                return;
                            }

                            activity.showToast(activity.getString(2131559819));
                            return;
                        }

                        return;
                    // Builds the fragments, sets up the pager and then checks for a coupon, in
                    // that order.
                    case 50:
                        activity.initFragments();
                        activity.setupPager();
                        activity.checkGainCoupon();
                        return;
                    default:
                        return;
                }
        }
    }
}
