/*
 * Reacts to the order result broadcasts for the payment activity. On success it starts the
 * conversion service with the price, starts the submit service, shows loading and requests a
 * refreshed user config. It then does product-specific work chosen by the tag's description:
 * Recharge refreshes the balance and records coin events, RechargeStamp records stamp events, and
 * any other description is handled as VIP. On failure it reports the error to the server, but only
 * when an orderId is known.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ServiceUtils;

import core.util.PreferenceStore;

import frame.analytics.EventTracker;
import frame.analytics.MicrospotUtil;
import frame.analytics.service.MyBackService;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

class PaymentResultReceiver extends BroadcastReceiver {
    final PaymentActivity activity;

    PaymentResultReceiver(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the two order actions are handled, and any other action matches neither test.
        if (action.equals("action_order_payment_success")) {
            ServiceUtils.startService(context,
                    new Intent(this.activity, MyBackService.class)
                            .setAction("frame.analytics.service.MyBackService.OCPAConversion")
                            .putExtra("conversionType", "MOBILEAPP_COST")
                            .putExtra("price", this.activity.payTagInfo.getPrice()));
            MicrospotUtil.startSubmitService(MyApplication.currentUser, MyApplication.loggedInFlag);
            this.activity.showLoading(null);
            ApiRequest.getUserDataConfig(this.activity.payTagInfo.getSortOrder(), 0).send(this.activity.getContext(), 666, "refresh");
            if (this.activity.payTagInfo.getDescription().equals("Recharge")) {
                AnalyticsEvents.trackActivityAmountEvent(this.activity.payTagInfo.getPrice());
                AnalyticsEvents.trackAmountEvent2(this.activity.payTagInfo.getCode());
                ApiRequest.balance().send(this.activity.getContext(), 120, "refresh_balance");
                // A null price yields an empty amount string instead of a call to parseIntString.
                String intString = this.activity.payTagInfo.getPrice() != null ? this.activity.parseIntString(this.activity.payTagInfo.getPrice()) : "";

                // A jumpClassAfterBuy of 1 sets TalkBuyCoinSuccess and records its events, and 2
                // sets MineBuyCoinSuccess and records its events. Any other value skips both.
                if (this.activity.jumpClassAfterBuy == 1) {
                    PreferenceStore.putBoolean("TalkBuyCoinSuccess", true);
                    EventTracker.trackAudioTalkBuyCoinSuccess();
                    EventTracker.trackAudioTalkBuyCoinSuccessMoney(intString);
                } else if (this.activity.jumpClassAfterBuy == 2) {
                    PreferenceStore.putBoolean("MineBuyCoinSuccess", true);
                    EventTracker.trackMineBuyCoinSuccess();
                    EventTracker.trackMineBuyCoinSuccessMoney(intString);
                }
            } else {
                // Uses the same null-price guard as the coin path, and the stamp preference and
                // events are recorded whatever jumpClassAfterBuy is.
                if (this.activity.payTagInfo.getDescription().equals("RechargeStamp")) {
                    String parseIntString;
                    if (this.activity.payTagInfo.getPrice() != null) {
                        parseIntString = this.activity.parseIntString(this.activity.payTagInfo.getPrice());
                    } else {
                        parseIntString = "";
                    }
                    PreferenceStore.putBoolean("BuyStampSuccess", true);
                    EventTracker.trackBuyStampSuccess();
                    EventTracker.trackBuyStampSuccessMoney(parseIntString);
                } else {
                    // Any description other than Recharge or RechargeStamp, such as the Vip set by
                    // the member screens, lands here. bindEmailFlag is set to 1 and three VIP
                    // success preferences are written.
                    this.activity.bindEmailFlag = 1;
                    AnalyticsEvents.trackAmountEvent3(this.activity.payTagInfo.getPrice());
                    AnalyticsEvents.trackAmountEvent(this.activity.payTagInfo.getPrice());
                    PreferenceStore.putBoolean("BuyVipSuccess", true);
                    PreferenceStore.putBoolean("BuyVipSuccessOfDate", true);
                    PreferenceStore.putBoolean("BuyVipSuccessOfNearby", true);

                    // add a notice to the customer service conversation and pin it
                    InformationNotificationMessage obtain = InformationNotificationMessage.obtain(this.activity.getString(2131559062));
                    // Both calls pass a null callback, so the results of the insert and the pin
                    // are not observed.
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_KEFU_ID", "YOUR_KEFU_ID", obtain, null);
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_KEFU_ID", true, null);
                }
            }
        } else if (action.equals("action_order_payment_failed")) {
            int intExtra = intent.getIntExtra("way2pay", -1);
            String stringExtra = intent.getStringExtra("errCode");
            String stringExtra2 = intent.getStringExtra("errString");
            boolean booleanExtra = intent.getBooleanExtra("usewap", false);
            // Without an orderId the failure is not reported. way2pay defaults to -1 and usewap to
            // false when those extras are absent.
            if (!TextUtils.isEmpty(this.activity.orderId)) {
                ApiRequest.payResult(intExtra, this.activity.orderId, stringExtra, stringExtra2, booleanExtra).send(this.activity.getContext(), 0, "returnPayMsg");
            }
        }
    }
}
