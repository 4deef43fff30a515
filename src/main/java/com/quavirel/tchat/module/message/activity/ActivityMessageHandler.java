package com.quavirel.tchat.module.message.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.MessageExtra;
import com.quavirel.tchat.bean.QuestionOption;
import com.quavirel.tchat.feature.message.util.ChatHistoryChecker;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import common.util.Logger;
import core.util.ObjectCache;
import frame.analytics.EventTracker;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the chat screen's contact state machine; each message code reads cached contact state and
 * picks which state view to show.
 */
class ActivityMessageHandler extends Handler {
    final TChatFragmentActivity this$0;

    ActivityMessageHandler(TChatFragmentActivity chatActivity) {
        this.this$0 = chatActivity;
    }

    @Override
    public void handleMessage(Message message) {
        Message message2 = message;
        switch (message2.what) {
            // Codes 1 and 2 are accepted and ignored.
            case 1:
            case 2:
                break;
            case 3:
                // Cleared first so the later check knows whether this pass already sent a reply
                // request.
                this.this$0.pendingRefresh = false;
                // As in code 11, an empty map stands in for missing cached state.
                this.this$0.contactInfo = ChatCacheUtils.getContactInfo(this.this$0.targetUserId);
                if (this.this$0.contactInfo == null) {
                    this.this$0.contactInfo = new ConcurrentHashMap<>();
                }
                String string = (String) this.this$0.contactInfo.get("contact_state");
                // The message duration is stored as the state's second field, as a decimal string.
                ChatCacheUtils.updateState(this.this$0.targetUserId, (String) null, "" + this.this$0.messageExtra.getDuration(), Boolean.valueOf(true));
                // Any contact state other than "1" or "2", including null, is promoted to "1" and
                // a reply request is sent; the view is then left as it was.
                if (!TextUtils.equals(string, "1") && !TextUtils.equals(string, "2")) {
                    ChatCacheUtils.updateState(this.this$0.targetUserId, "1", (String) null, (Boolean) null);
                    this.this$0.pendingRefresh = true;
                    this.this$0.requestContactSaved(1, 200, null, true);
                }
                if (!this.this$0.pendingRefresh) {
                    // VIP users move to the reply view on state "1"; state "2" opens it for
                    // everyone.
                    if ((MyApplication.isVip() && TextUtils.equals(string, "1")) || TextUtils.equals(string, "2")) {
                        this.this$0.applyState(this.this$0.stateChat, null);
                    } else {
                        this.this$0.applyState(this.this$0.statePay, MyApplication.userDataConfig.getThemeText());
                    }
                }
                break;
            case 10:
                // The message object must be a QuestionOption, as posted by the option click
                // listener.
                QuestionOption questionOption = (QuestionOption) message2.obj;
                this.this$0.sendTextWithCallback(questionOption.getText(), this.this$0.messageExtra.getHint(), 1);
                ChatCacheUtils.refreshConversation(this.this$0.targetUserId);
                // The answer is reported to the server only when the extra's count is exactly 1;
                // any other count stops after the local reply and cache clear.
                if (this.this$0.messageExtra.getCount() == 1) {
                    ApiRequest.create(this.this$0.targetUserId, questionOption.getScore(), this.this$0.messageExtra.getLevel()).send(this.this$0.getContext(), 102, "reportSayHelloAnswer");
                    EventTracker.trackSayHelloAnswer();
                    return;
                }
                return;
            case 11:
                TChatFragmentActivity tChatFragmentActivity = this.this$0;
                String targetId = tChatFragmentActivity.targetUserId;
                Logger.debug("xxx", "handler  start");
                Logger.debug("xxx", "目标ID    " + targetId);
                // The message object is the cache key of the MessageExtra for this conversation.
                tChatFragmentActivity.cacheKey = (String) message2.obj;
                Logger.debug("targetID   " + tChatFragmentActivity.targetUserId + "   11   key", "" + tChatFragmentActivity.cacheKey);
                tChatFragmentActivity.contactInfo = ChatCacheUtils.getContactInfo(targetId);
                // An empty map stands in for missing cached state so the lookups below read null
                // instead of throwing.
                if (tChatFragmentActivity.contactInfo == null) {
                    tChatFragmentActivity.contactInfo = new ConcurrentHashMap<>();
                }
                String str = (String) tChatFragmentActivity.contactInfo.get("contact_state");
                Boolean bool = (Boolean) tChatFragmentActivity.contactInfo.get("is_active");
                String str2 = (String) tChatFragmentActivity.contactInfo.get("next_step");
                String str3 = (String) tChatFragmentActivity.contactInfo.get("other_user_online");
                Logger.debug("xxx", "状态们    contactState   " + str + "   isActive   " + bool + "    nextStep   " + str2 + "   online   " + str3);
                tChatFragmentActivity.contactAccepted = tChatFragmentActivity.isContactAccepted(str);
                if (tChatFragmentActivity.extraCache == null) {
                    tChatFragmentActivity.extraCache = new ObjectCache<>();
                }
                Logger.debug("xxx", "handler    key=  " + tChatFragmentActivity.cacheKey);
                tChatFragmentActivity.messageExtra = (MessageExtra) tChatFragmentActivity.extraCache.get(tChatFragmentActivity.cacheKey);
                String str4 = tChatFragmentActivity.messageExtra != null ? tChatFragmentActivity.messageExtra.getTag() : null;
                // A set state flag or existing chat history skips the tag handling when canHandle
                // accepts the extra, going straight to the reply view.
                if (tChatFragmentActivity.contactAccepted || ChatHistoryChecker.isOfficial(targetId)) {
                    if (tChatFragmentActivity.isStateAllowed(tChatFragmentActivity.messageExtra, str4)) {
                        tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                        return;
                    }
                }
                if (tChatFragmentActivity.messageExtra == null) {
                    Logger.debug("xxx", "messageExtra==null");
                    // Without an extra, an inactive or unknown contact falls back to reply or wait
                    // based on contact state and VIP status.
                    if (bool == null || !bool.booleanValue()) {
                        if (TextUtils.equals(str, "2") || (MyApplication.isVip() && TextUtils.equals(str, "1"))) {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                        } else {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getWaitText());
                        }
                    } else if (TextUtils.equals(str, "1")) {
                        if (TextUtils.equals(str2, "2")) {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateGreet, MyApplication.userDataConfig.getGreetText());
                        } else if (TextUtils.equals(str2, "0")) {
                            if (MyApplication.isVip()) {
                                tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                            } else {
                                tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getWaitText());
                            }
                        }
                    } else if (!TextUtils.isEmpty(str3) && TextUtils.equals(str3, "1")) {
                        Logger.debug("xxx", "no    default");
                        tChatFragmentActivity.applyState(tChatFragmentActivity.stateGreet, MyApplication.userDataConfig.getGreetText());
                    } else {
                        Logger.debug("xxx", "default");
                        if (MyApplication.isVip() || TextUtils.equals(str, "2")) {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                        } else {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getWaitText());
                        }
                    }
                    return;
                } else if (tChatFragmentActivity.messageExtra != null && TextUtils.equals(str4, "sayhello")) {
                    JSONObject jSONObject = null;
                    try {
                        // The hint is parsed as JSON; a parse failure leaves the object null and
                        // the next step defaults to "0".
                        jSONObject = new JSONObject(tChatFragmentActivity.messageExtra.getHint());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String str5 = "0";
                    if (jSONObject != null && !TextUtils.isEmpty(jSONObject.optString("next_step"))) {
                        str5 = jSONObject.optString("next_step");
                    }
                    // Records the next step and marks the contact inactive before choosing a view.
                    ChatCacheUtils.saveContact(targetId, (String) null, str5, Boolean.valueOf(false), null, null, null, null, null);
                    // An extra that still carries options shows the question notice; the reply
                    // callback clears the options once answered.
                    if (tChatFragmentActivity.messageExtra.getOptions() != null) {
                        Logger.debug("xxx", "notice   sayhello");
                        tChatFragmentActivity.applyState(tChatFragmentActivity.stateQuestion, (String) null);
                    } else if (MyApplication.isVip()) {
                        tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                    } else {
                        // The waitReply flag, set when auto reply is on, selects the
                        // waiting-for-reply view.
                        Boolean bool2 = (Boolean) tChatFragmentActivity.contactInfo.get("waitReply");
                        if (bool2 == null || !bool2.booleanValue()) {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getWaitText());
                        } else {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateDefault, (String) null);
                        }
                    }
                } else if (tChatFragmentActivity.messageExtra != null && TextUtils.equals(str4, "replayhello")) {
                    Logger.debug("xxx", "notice   replayhello");
                    Logger.debug("xxx", "打印    " + tChatFragmentActivity.messageExtra.getHint());
                    String str6 = "0";
                    // The quantity is only used as the next step when a hint is present too;
                    // otherwise it stays "0".
                    if (tChatFragmentActivity.messageExtra.getHint() != null && tChatFragmentActivity.messageExtra.getQuantity() != null) {
                        str6 = "" + tChatFragmentActivity.messageExtra.getQuantity().intValue();
                    }
                    if (MyApplication.isVip()) {
                        ChatCacheUtils.saveContact(targetId, "1", str6, Boolean.valueOf(true), null, null, null, null, null);
                        tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                    } else if (TextUtils.equals(str6, "2")) {
                        Logger.debug("xxx", "replayhello   nextStep==2");
                        tChatFragmentActivity.requestSayHelloInfo(Integer.parseInt(str6));
                    } else {
                        ChatCacheUtils.saveContact(targetId, "1", str6, Boolean.valueOf(true), null, null, null, null, null);
                        tChatFragmentActivity.requestContactSaved(1, 200, null, true);
                        tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getWaitText());
                    }
                } else if (tChatFragmentActivity.messageExtra != null && TextUtils.equals(str4, "hello_gift")) {
                    Logger.debug("xxx", "hello_gift");
                    tChatFragmentActivity.requestReplyTimeCheck();
                } else if (tChatFragmentActivity.messageExtra != null && TextUtils.equals(str4, "agreereply")) {
                    // A contact already in state "2" needs no new reply request; anything else
                    // moves to "1" and sends one.
                    if (!TextUtils.equals(str, "2")) {
                        ChatCacheUtils.saveContact(targetId, "1", null, (Boolean) true, null);
                        tChatFragmentActivity.requestContactSaved(1, 200, null, true);
                    }
                    if (TextUtils.equals(str, "2") || MyApplication.isVip()) {
                        tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                    } else {
                        tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getAgreeText());
                    }
                } else if (tChatFragmentActivity.messageExtra != null && TextUtils.equals(str4, "addreply")) {
                    Boolean bool3 = (Boolean) tChatFragmentActivity.contactInfo.get("agree_statu");
                    Boolean bool4 = (Boolean) tChatFragmentActivity.contactInfo.get("reply_statu");
                    // The agree flag wins over the reply flag; with reply unset (null) and no
                    // agree flag, nothing changes.
                    if (bool3 != null && bool3.booleanValue()) {
                        if ((!MyApplication.isVip() || !TextUtils.equals(str, "1")) && !TextUtils.equals(str, "2")) {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getAgreeText());
                        } else {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                        }
                    } else if (bool4 == null || bool4.booleanValue()) {
                        if (bool4 != null && bool4.booleanValue()) {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateVipPrompt, MyApplication.userDataConfig.getReplyText());
                        }
                    } else if (TextUtils.equals(str, "2") || ((MyApplication.isVip() && TextUtils.equals(str, "1")) || MyApplication.hasVipLevel())) {
                        tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                    } else {
                        tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getWaitText());
                    }
                } else if (tChatFragmentActivity.messageExtra == null || !TextUtils.equals(str4, "add_gift_reply_date")) {
                    if (tChatFragmentActivity.messageExtra != null && TextUtils.equals(str4, "invitedate")) {
                        Boolean bool6 = (Boolean) tChatFragmentActivity.contactInfo.get("reply_statu");
                        String str9 = (String) tChatFragmentActivity.contactInfo.get("date_id");
                        // A zero timestamp is taken as no date id, so it only matches a null
                        // cached date id.
                        String str10 = tChatFragmentActivity.messageExtra.getTimestamp() != 0 ? "" + tChatFragmentActivity.messageExtra.getTimestamp() : null;
                        // A new date id resets both flags and shows the date invitation again.
                        if (!TextUtils.equals(str9, str10)) {
                            ChatCacheUtils.saveContact(targetId, (String) null, (Boolean) false, (Boolean) false, str10);
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateVipOpen, MyApplication.userDataConfig.getDateText());
                        } else if (bool6 == null || !bool6.booleanValue()) {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateVipOpen, MyApplication.userDataConfig.getDateText());
                        } else if ((!MyApplication.isVip() || !TextUtils.equals(str, "1")) && !TextUtils.equals(str, "2") && !MyApplication.hasVipLevel()) {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getAgreeText());
                        } else {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                        }
                    } else if (tChatFragmentActivity.messageExtra != null && TextUtils.equals(str4, "invitetheme")) {
                        Boolean bool7 = (Boolean) tChatFragmentActivity.contactInfo.get("response_theme");
                        String str11 = (String) tChatFragmentActivity.contactInfo.get("theme_id");
                        // The duration serves as the theme id; a new one resets the theme response
                        // and shows the invite.
                        if (!TextUtils.equals(str11, "" + tChatFragmentActivity.messageExtra.getDuration())) {
                            ChatCacheUtils.updateState(targetId, "1", "" + tChatFragmentActivity.messageExtra.getDuration(), Boolean.valueOf(false));
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateInvite, MyApplication.userDataConfig.getRejectText());
                        } else if (bool7.booleanValue()) {
                            if ((!MyApplication.isVip() || !TextUtils.equals(str, "1")) && !TextUtils.equals(str, "2")) {
                                tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getThemeText());
                            } else {
                                tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                            }
                        } else {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateInvite, MyApplication.userDataConfig.getRejectText());
                        }
                    } else if (tChatFragmentActivity.messageExtra != null && TextUtils.equals(str4, "response_invitetheme")) {
                        if (!TextUtils.equals(str, "1") && !TextUtils.equals(str, "2")) {
                            ChatCacheUtils.saveContact(targetId, "1", null, null, null);
                            tChatFragmentActivity.requestContactSaved(1, 200, null, true);
                        }
                        if ((MyApplication.isVip() && TextUtils.equals(str, "1")) || TextUtils.equals(str, "2")) {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.stateChat, (String) null);
                        } else {
                            tChatFragmentActivity.applyState(tChatFragmentActivity.statePay, MyApplication.userDataConfig.getThemeText());
                        }
                    }
                }
                Logger.debug("xxx", "handler  end");
                return;
            case 12:
                this.this$0.currentGoods = (Goods) message2.obj;
                TChatFragmentActivity chatActivity = this.this$0;
                String str12;
                // isAffordable chooses which balance pays: the first branch compares the market
                // price with the main balance, the other the price with the coin balance.
                if (chatActivity.hasAmount(chatActivity.currentGoods.getMarketPrice(), this.this$0.currentGoods.getPrice())) {
                    this.this$0.unitText = this.this$0.getString(R.string.unit_stranger);
                    // Formats the balance with the same null guard used in the comparison below.
                    str12 = UrlUtils.formatAmount(MyApplication.currentUser.getBalance() != null ? MyApplication.currentUser.getBalance().doubleValue() : 0.0d) + this.this$0.getString(R.string.unit_stranger);
                    // Only a price strictly above the balance switches the button to recharge; an
                    // equal balance still allows giving.
                    if (Double.compare(this.this$0.currentGoods.getMarketPrice(), MyApplication.currentUser.getBalance() != null ? MyApplication.currentUser.getBalance().doubleValue() : 0.0d) > 0) {
                        this.this$0.chargeLayout.setVisibility(View.VISIBLE);
                        this.this$0.sendGiftButton.setTag("charge");
                        this.this$0.sendGiftButton.setText(R.string.charge);
                        this.this$0.goodsSelected = false;
                    } else {
                        this.this$0.chargeLayout.setVisibility(View.GONE);
                        this.this$0.sendGiftButton.setTag("give");
                        this.this$0.sendGiftButton.setText(R.string.give);
                        this.this$0.goodsSelected = true;
                    }
                } else {
                    this.this$0.unitText = this.this$0.getString(R.string.unit_qingqing);
                    str12 = UrlUtils.formatAmount(MyApplication.currentUser.getCoinBalance() != null ? MyApplication.currentUser.getCoinBalance().doubleValue() : 0.0d) + this.this$0.getString(R.string.unit_qingqing);
                    if (Double.compare(this.this$0.currentGoods.getPrice(), MyApplication.currentUser.getCoinBalance() != null ? MyApplication.currentUser.getCoinBalance().doubleValue() : 0.0d) > 0) {
                        this.this$0.chargeLayout.setVisibility(View.VISIBLE);
                        this.this$0.goodsSelected = false;
                        this.this$0.sendGiftButton.setText(this.this$0.getString(R.string.charge));
                        this.this$0.sendGiftButton.setTag("charge");
                    } else {
                        this.this$0.chargeLayout.setVisibility(View.GONE);
                        this.this$0.sendGiftButton.setTag("give");
                        this.this$0.sendGiftButton.setText(this.this$0.getString(R.string.give));
                        this.this$0.goodsSelected = true;
                    }
                }
                this.this$0.listCountText.setText(this.this$0.getString(R.string.buy_gift_surplus_label) + str12);
                return;
            default:
                return;
        }
    }
}
