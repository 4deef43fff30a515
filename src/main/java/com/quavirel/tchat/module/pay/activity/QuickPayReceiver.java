/*
 * Handles the order result broadcasts for the quick coin purchase screen. Success starts the
 * conversion service with the selected tag's price, records the talk coin success preference and
 * events, clears pendingWeixinPay, shows loading and requests a balance refresh. Failure reports
 * the error to the server when an orderId exists and also clears pendingWeixinPay.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.ServiceUtils;

import core.util.PreferenceStore;

import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;

class QuickPayReceiver extends BroadcastReceiver {
    final QuickPayFcoinActivity activity;

    QuickPayReceiver(QuickPayFcoinActivity quickPayFcoinActivity) {
        this.activity = quickPayFcoinActivity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_order_payment_success")) {
            ServiceUtils.startService(context, new Intent(this.activity, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion").putExtra("conversionType", "MOBILEAPP_COST").putExtra("price", this.activity.selectedTag.getPrice()));
            // A null price gives an empty amount string instead of a call to toIntString. Unlike
            // the payment screen, the talk coin events are recorded for every success.
            String intString = this.activity.selectedTag.getPrice() != null ? this.activity.toIntString(this.activity.selectedTag.getPrice()) : "";
            PreferenceStore.putBoolean("TalkBuyCoinSuccess", true);
            EventTracker.trackAudioTalkBuyCoinSuccess();
            EventTracker.trackAudioTalkBuyCoinSuccessMoney(intString);
            this.activity.pendingWeixinPay = false;
            this.activity.showLoading(null);
            ApiRequest.balance().send(this.activity.getContext(), 120, "refresh_balance");
        } else if (action.equals("action_order_payment_failed")) {
            int intExtra = intent.getIntExtra("way2pay", -1);
            String stringExtra = intent.getStringExtra("errCode");
            String stringExtra2 = intent.getStringExtra("errString");
            boolean booleanExtra = intent.getBooleanExtra("usewap", false);
            // The report is skipped without an orderId, but pendingWeixinPay is still cleared, so
            // either outcome ends the pending state. Missing extras default to -1, null and false.
            if (!TextUtils.isEmpty(this.activity.orderId)) {
                ApiRequest.payResult(intExtra, this.activity.orderId, stringExtra, stringExtra2, booleanExtra).send(this.activity.getContext(), 0, "returnPayMsg");
            }
            this.activity.pendingWeixinPay = false;
        }
    }
}
