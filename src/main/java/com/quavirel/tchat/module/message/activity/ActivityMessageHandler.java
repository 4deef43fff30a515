/*
 * Turns messages posted to this handler into changes on the chat activity, reading and writing its
 * fields directly. Codes 3 and 11 combine the contact record cached by ChatCacheUtils, the cached
 * MessageExtra and the user's VIP status to pick a panel state through applyState, sometimes first
 * saving a new contact state and asking the server to record it through requestContactSaved. Code
 * 10 sends a chosen question option as the user's answer, and code 12 sets up the gift buy button
 * from the selected Goods and the user's balance. Codes 3 and 10 dereference
 * activity.messageExtra, which code 11 loads, without a null check, so it must be set before they
 * arrive.
 */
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
 * The constructor calls the implicit no-argument Handler constructor, so messages are handled on
 * the Looper of the thread that created it; the view updates in code 12 depend on that being the
 * main thread.
 */
class ActivityMessageHandler extends Handler {
    /**
     * Owning activity; the handler keeps no state of its own and works only through this
     * activity's fields and methods.
     */
    final TChatFragmentActivity activity;

    ActivityMessageHandler(TChatFragmentActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void handleMessage(Message message) {
        Message message2 = message;
        switch (message2.what) {
            // Codes 1 and 2 are accepted and ignored, the same as any unknown code.
            case 1:
            case 2:
                break;
            case 3:
                // Cleared first so a flag left by an earlier message cannot suppress the panel
                // choice below.
                this.activity.pendingRefresh = false;
                // As in code 11, an empty map stands in for missing cached state.
                this.activity.contactInfo = ChatCacheUtils.getContactInfo(this.activity.targetUserId);
                if (this.activity.contactInfo == null) {
                    this.activity.contactInfo = new ConcurrentHashMap<>();
                }
                // Read before the two writes below, so every decision in this case uses the state
                // as it was cached when the message arrived.
                String cachedState = (String) this.activity.contactInfo.get("contact_state");
                // Passes the extra's duration as a string, e.g. 42 becomes "42", in the same
                // position code 11's invitetheme branch fills with it, here with true where that
                // branch passes false.
                ChatCacheUtils.updateState(this.activity.targetUserId, (String) null, "" + this.activity.messageExtra.getDuration(), Boolean.valueOf(true));
                // Any state other than "1" or "2", null included for a contact with no record, is
                // raised to "1" and sent to the server; pendingRefresh then skips the panel choice
                // for this message.
                if (!TextUtils.equals(cachedState, "1") && !TextUtils.equals(cachedState, "2")) {
                    ChatCacheUtils.updateState(this.activity.targetUserId, "1", (String) null, (Boolean) null);
                    this.activity.pendingRefresh = true;
                    this.activity.requestContactSaved(1, 200, null, true);
                }
                if (!this.activity.pendingRefresh) {
                    // Chat opens for state "2", or for state "1" when the user is VIP; otherwise
                    // the pay panel shows the theme text. Example: a non-VIP user with cached "1"
                    // gets the pay panel.
                    if ((MyApplication.isVip() && TextUtils.equals(cachedState, "1")) || TextUtils.equals(cachedState, "2")) {
                        this.activity.applyState(this.activity.stateChat, null);
                    } else {
                        this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getThemeText());
                    }
                }
                break;
            case 10:
                // msg.obj must be a QuestionOption, as QuestionOptionClickListener posts it.
                QuestionOption questionOption = (QuestionOption) message2.obj;
                this.activity.sendTextWithCallback(questionOption.getText(), this.activity.messageExtra.getHint(), 1);
                ChatCacheUtils.refreshConversation(this.activity.targetUserId);
                // The option's score is reported to the server only when the extra's count is
                // exactly 1; either way the case ends without changing the panel.
                if (this.activity.messageExtra.getCount() == 1) {
                    ApiRequest.create(this.activity.targetUserId, questionOption.getScore(), this.activity.messageExtra.getLevel()).send(this.activity.getContext(), 102, "reportSayHelloAnswer");
                    EventTracker.trackSayHelloAnswer();
                    return;
                }
                return;
            case 11:
                String targetId = this.activity.targetUserId;
                Logger.debug("xxx", "handler  start");
                Logger.debug("xxx", "目标ID    " + targetId);
                // msg.obj carries the key of the MessageExtra in extraCache; it stays on the
                // activity so QaReplyCallback can later store or remove the extra under the same
                // key.
                this.activity.cacheKey = (String) message2.obj;
                Logger.debug("targetID   " + this.activity.targetUserId + "   11   key", "" + this.activity.cacheKey);
                this.activity.contactInfo = ChatCacheUtils.getContactInfo(targetId);
                if (this.activity.contactInfo == null) {
                    this.activity.contactInfo = new ConcurrentHashMap<>();
                }
                String contactState = (String) this.activity.contactInfo.get("contact_state");
                Boolean bool = (Boolean) this.activity.contactInfo.get("is_active");
                String nextStep = (String) this.activity.contactInfo.get("next_step");
                String otherUserOnline = (String) this.activity.contactInfo.get("other_user_online");
                Logger.debug("xxx", "状态们    contactState   " + contactState + "   isActive   " + bool + "    nextStep   " + nextStep + "   online   " + otherUserOnline);
                // Recomputed from the cached state on every code 11 message, so a value from an
                // earlier record never carries over.
                this.activity.contactAccepted = this.activity.isContactAccepted(contactState);
                if (this.activity.extraCache == null) {
                    this.activity.extraCache = new ObjectCache<>();
                }
                Logger.debug("xxx", "handler    key=  " + this.activity.cacheKey);
                this.activity.messageExtra = (MessageExtra) this.activity.extraCache.get(this.activity.cacheKey);
                String messageTag = this.activity.messageExtra != null ? this.activity.messageExtra.getTag() : null;
                // An accepted contact, or a target ChatHistoryChecker reports as official, goes
                // straight to chat when isStateAllowed agrees; if it refuses, control falls
                // through to the checks below instead of stopping.
                if (this.activity.contactAccepted || ChatHistoryChecker.isOfficial(targetId)) {
                    if (this.activity.isStateAllowed(this.activity.messageExtra, messageTag)) {
                        this.activity.applyState(this.activity.stateChat, (String) null);
                        return;
                    }
                }
                // With no cached extra the panel comes from the contact record alone: is_active
                // first, then contact_state, next_step and other_user_online.
                if (this.activity.messageExtra == null) {
                    Logger.debug("xxx", "messageExtra==null");
                    // Inactive or unknown activity: chat for state "2", or for VIP with state "1",
                    // else the pay panel with the wait text.
                    if (bool == null || !bool.booleanValue()) {
                        if (TextUtils.equals(contactState, "2") || (MyApplication.isVip() && TextUtils.equals(contactState, "1"))) {
                            this.activity.applyState(this.activity.stateChat, (String) null);
                        } else {
                            this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getWaitText());
                        }
                    } else if (TextUtils.equals(contactState, "1")) {
                        if (TextUtils.equals(nextStep, "2")) {
                            this.activity.applyState(this.activity.stateGreet, MyApplication.userDataConfig.getGreetText());
                        } else if (TextUtils.equals(nextStep, "0")) {
                            if (MyApplication.isVip()) {
                                this.activity.applyState(this.activity.stateChat, (String) null);
                            } else {
                                this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getWaitText());
                            }
                        }
                    } else if (!TextUtils.isEmpty(otherUserOnline) && TextUtils.equals(otherUserOnline, "1")) {
                        Logger.debug("xxx", "no    default");
                        this.activity.applyState(this.activity.stateGreet, MyApplication.userDataConfig.getGreetText());
                    } else {
                        Logger.debug("xxx", "default");
                        // Here VIP status alone opens chat, unlike the inactive branch above,
                        // which also needs state "1".
                        if (MyApplication.isVip() || TextUtils.equals(contactState, "2")) {
                            this.activity.applyState(this.activity.stateChat, (String) null);
                        } else {
                            this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getWaitText());
                        }
                    }
                    return;
                } else if (this.activity.messageExtra != null && TextUtils.equals(messageTag, "sayhello")) {
                    // A hint that is not valid JSON leaves jSONObject null and the step at "0", as
                    // does a missing or empty next_step. Example: hint {"next_step":"2"} saves
                    // step "2".
                    JSONObject jSONObject = null;
                    try {
                        jSONObject = new JSONObject(this.activity.messageExtra.getHint());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String replyNextStep = "0";
                    if (jSONObject != null && !TextUtils.isEmpty(jSONObject.optString("next_step"))) {
                        replyNextStep = jSONObject.optString("next_step");
                    }
                    // The step is saved with the flag false before the panel is chosen, whichever
                    // panel follows.
                    ChatCacheUtils.saveContact(targetId, (String) null, replyNextStep, Boolean.valueOf(false), null, null, null, null, null);
                    // Options still attached lead to the question panel; QaReplyCallback nulls
                    // them on the extra after a type-1 reply.
                    if (this.activity.messageExtra.getOptions() != null) {
                        Logger.debug("xxx", "notice   sayhello");
                        this.activity.applyState(this.activity.stateQuestion, (String) null);
                    } else if (MyApplication.isVip()) {
                        this.activity.applyState(this.activity.stateChat, (String) null);
                    } else {
                        // waitReply true puts a non-VIP user on the default panel instead of the
                        // pay panel.
                        Boolean bool2 = (Boolean) this.activity.contactInfo.get("waitReply");
                        if (bool2 == null || !bool2.booleanValue()) {
                            this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getWaitText());
                        } else {
                            this.activity.applyState(this.activity.stateDefault, (String) null);
                        }
                    }
                } else if (this.activity.messageExtra != null && TextUtils.equals(messageTag, "replayhello")) {
                    Logger.debug("xxx", "notice   replayhello");
                    Logger.debug("xxx", "打印    " + this.activity.messageExtra.getHint());
                    // The step is the extra's quantity, but only when the hint is also non-null;
                    // otherwise it stays "0". Example: quantity 2 with any hint gives "2".
                    String replyStep = "0";
                    if (this.activity.messageExtra.getHint() != null && this.activity.messageExtra.getQuantity() != null) {
                        replyStep = "" + this.activity.messageExtra.getQuantity().intValue();
                    }
                    // VIP users always get the saved contact and chat, even at step "2".
                    if (MyApplication.isVip()) {
                        ChatCacheUtils.saveContact(targetId, "1", replyStep, Boolean.valueOf(true), null, null, null, null, null);
                        this.activity.applyState(this.activity.stateChat, (String) null);
                    } else if (TextUtils.equals(replyStep, "2")) {
                        Logger.debug("xxx", "replayhello   nextStep==2");
                        this.activity.requestSayHelloInfo(Integer.parseInt(replyStep));
                    } else {
                        ChatCacheUtils.saveContact(targetId, "1", replyStep, Boolean.valueOf(true), null, null, null, null, null);
                        this.activity.requestContactSaved(1, 200, null, true);
                        this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getWaitText());
                    }
                } else if (this.activity.messageExtra != null && TextUtils.equals(messageTag, "hello_gift")) {
                    Logger.debug("xxx", "hello_gift");
                    // Only starts requestReplyTimeCheck; no contact write or panel change happens
                    // in this branch.
                    this.activity.requestReplyTimeCheck();
                } else if (this.activity.messageExtra != null && TextUtils.equals(messageTag, "agreereply")) {
                    // contactState was read before this save, so the check below still sees the
                    // old value: a VIP user gets chat either way, while a non-VIP user whose state
                    // was just raised gets the pay panel with the agree text.
                    if (!TextUtils.equals(contactState, "2")) {
                        ChatCacheUtils.saveContact(targetId, "1", null, (Boolean) true, null);
                        this.activity.requestContactSaved(1, 200, null, true);
                    }
                    if (TextUtils.equals(contactState, "2") || MyApplication.isVip()) {
                        this.activity.applyState(this.activity.stateChat, (String) null);
                    } else {
                        this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getAgreeText());
                    }
                } else if (this.activity.messageExtra != null && TextUtils.equals(messageTag, "addreply")) {
                    // agree_statu is checked first; when it is true, reply_statu is not consulted.
                    Boolean bool3 = (Boolean) this.activity.contactInfo.get("agree_statu");
                    Boolean bool4 = (Boolean) this.activity.contactInfo.get("reply_statu");
                    if (bool3 != null && bool3.booleanValue()) {
                        if ((!MyApplication.isVip() || !TextUtils.equals(contactState, "1")) && !TextUtils.equals(contactState, "2")) {
                            this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getAgreeText());
                        } else {
                            this.activity.applyState(this.activity.stateChat, (String) null);
                        }
                    } else if (bool4 == null || bool4.booleanValue()) {
                        if (bool4 != null && bool4.booleanValue()) {
                            this.activity.applyState(this.activity.stateVipPrompt, MyApplication.userDataConfig.getReplyText());
                        }
                    } else if (TextUtils.equals(contactState, "2") || ((MyApplication.isVip() && TextUtils.equals(contactState, "1")) || MyApplication.hasVipLevel())) {
                        this.activity.applyState(this.activity.stateChat, (String) null);
                    } else {
                        this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getWaitText());
                    }
                } else if (this.activity.messageExtra == null || !TextUtils.equals(messageTag, "add_gift_reply_date")) {
                    if (this.activity.messageExtra != null && TextUtils.equals(messageTag, "invitedate")) {
                        Boolean bool6 = (Boolean) this.activity.contactInfo.get("reply_statu");
                        String cachedDateId = (String) this.activity.contactInfo.get("date_id");
                        // A zero timestamp gives a null date id, which matches a record with no
                        // date_id. Example: timestamp 123 gives "123".
                        String dateId = this.activity.messageExtra.getTimestamp() != 0 ? "" + this.activity.messageExtra.getTimestamp() : null;
                        // A new date id resets both reply flags to false and shows the VIP-open
                        // panel; for a matching date id the cached reply_statu decides.
                        if (!TextUtils.equals(cachedDateId, dateId)) {
                            ChatCacheUtils.saveContact(targetId, (String) null, (Boolean) false, (Boolean) false, dateId);
                            this.activity.applyState(this.activity.stateVipOpen, MyApplication.userDataConfig.getDateText());
                        } else if (bool6 == null || !bool6.booleanValue()) {
                            this.activity.applyState(this.activity.stateVipOpen, MyApplication.userDataConfig.getDateText());
                        } else if ((!MyApplication.isVip() || !TextUtils.equals(contactState, "1")) && !TextUtils.equals(contactState, "2") && !MyApplication.hasVipLevel()) {
                            this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getAgreeText());
                        } else {
                            this.activity.applyState(this.activity.stateChat, (String) null);
                        }
                    } else if (this.activity.messageExtra != null && TextUtils.equals(messageTag, "invitetheme")) {
                        Boolean bool7 = (Boolean) this.activity.contactInfo.get("response_theme");
                        String cachedThemeId = (String) this.activity.contactInfo.get("theme_id");
                        // The extra's duration serves as the theme id; when the cached theme_id
                        // differs, the record is reset to state "1" with the response flag false
                        // and the invite panel shows.
                        if (!TextUtils.equals(cachedThemeId, "" + this.activity.messageExtra.getDuration())) {
                            ChatCacheUtils.updateState(targetId, "1", "" + this.activity.messageExtra.getDuration(), Boolean.valueOf(false));
                            this.activity.applyState(this.activity.stateInvite, MyApplication.userDataConfig.getRejectText());
                        } else if (bool7.booleanValue()) {
                            if ((!MyApplication.isVip() || !TextUtils.equals(contactState, "1")) && !TextUtils.equals(contactState, "2")) {
                                this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getThemeText());
                            } else {
                                this.activity.applyState(this.activity.stateChat, (String) null);
                            }
                        } else {
                            this.activity.applyState(this.activity.stateInvite, MyApplication.userDataConfig.getRejectText());
                        }
                    } else if (this.activity.messageExtra != null && TextUtils.equals(messageTag, "response_invitetheme")) {
                        // Same state raise and panel rule as code 3, but with no pendingRefresh
                        // gate, so a panel is applied even right after the server request.
                        if (!TextUtils.equals(contactState, "1") && !TextUtils.equals(contactState, "2")) {
                            ChatCacheUtils.saveContact(targetId, "1", null, null, null);
                            this.activity.requestContactSaved(1, 200, null, true);
                        }
                        if ((MyApplication.isVip() && TextUtils.equals(contactState, "1")) || TextUtils.equals(contactState, "2")) {
                            this.activity.applyState(this.activity.stateChat, (String) null);
                        } else {
                            this.activity.applyState(this.activity.statePay, MyApplication.userDataConfig.getThemeText());
                        }
                    }
                }
                Logger.debug("xxx", "handler  end");
                return;
            case 12:
                // msg.obj must be a Goods; it is kept on the activity as the current selection.
                this.activity.currentGoods = (Goods) message2.obj;
                String balanceText;
                // hasAmount picks the currency: when true, the market price is compared with the
                // balance in unit_stranger; otherwise the price is compared with the coin balance
                // in unit_qingqing.
                if (this.activity.hasAmount(this.activity.currentGoods.getMarketPrice(), this.activity.currentGoods.getPrice())) {
                    this.activity.unitText = this.activity.getString(R.string.unit_stranger);
                    // Formats the balance with the same null guard used in the comparison below.
                    balanceText = UrlUtils.formatAmount(MyApplication.currentUser.getBalance() != null ? MyApplication.currentUser.getBalance().doubleValue() : 0.0d) + this.activity.getString(R.string.unit_stranger);
                    // Charge shows only when the price is strictly greater. Example: market price
                    // 10 with balance 10 compares to 0 and shows give; a null balance counts as
                    // 0.0, so any positive price shows charge.
                    if (Double.compare(this.activity.currentGoods.getMarketPrice(), MyApplication.currentUser.getBalance() != null ? MyApplication.currentUser.getBalance().doubleValue() : 0.0d) > 0) {
                        this.activity.chargeLayout.setVisibility(View.VISIBLE);
                        // The button tag and goodsSelected are set together: "charge" with false,
                        // "give" with true, in both currency branches.
                        this.activity.sendGiftButton.setTag("charge");
                        this.activity.sendGiftButton.setText(R.string.charge);
                        this.activity.goodsSelected = false;
                    } else {
                        this.activity.chargeLayout.setVisibility(View.GONE);
                        this.activity.sendGiftButton.setTag("give");
                        this.activity.sendGiftButton.setText(R.string.give);
                        this.activity.goodsSelected = true;
                    }
                } else {
                    this.activity.unitText = this.activity.getString(R.string.unit_qingqing);
                    balanceText = UrlUtils.formatAmount(MyApplication.currentUser.getCoinBalance() != null ? MyApplication.currentUser.getCoinBalance().doubleValue() : 0.0d) + this.activity.getString(R.string.unit_qingqing);
                    if (Double.compare(this.activity.currentGoods.getPrice(), MyApplication.currentUser.getCoinBalance() != null ? MyApplication.currentUser.getCoinBalance().doubleValue() : 0.0d) > 0) {
                        this.activity.chargeLayout.setVisibility(View.VISIBLE);
                        this.activity.goodsSelected = false;
                        this.activity.sendGiftButton.setText(this.activity.getString(R.string.charge));
                        this.activity.sendGiftButton.setTag("charge");
                    } else {
                        this.activity.chargeLayout.setVisibility(View.GONE);
                        this.activity.sendGiftButton.setTag("give");
                        this.activity.sendGiftButton.setText(this.activity.getString(R.string.give));
                        this.activity.goodsSelected = true;
                    }
                }
                // Shows the balance in whichever currency was chosen above, after the
                // remaining-balance label.
                this.activity.listCountText.setText(this.activity.getString(R.string.buy_gift_surplus_label) + balanceText);
                return;
            default:
                return;
        }
    }
}
