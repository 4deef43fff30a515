/*
 * Turns a VIP package choice on the member screen into a launch of the payment screen. A message
 * with what 123 carries the index of the chosen tag in the activity's vip tag list. The handler
 * copies that tag into a PayTagInfo, applies any cash coupon to the price and records whether the
 * tag is enabled. It then starts PaymentActivity with the tag, the say-hello flag and the coupon.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.bean.VipTag;
import com.quavirel.tchat.utils.AnalyticsEvents;

class MemberVipHandler extends Handler {
    final MemberActivity activity;

    MemberVipHandler(MemberActivity memberActivity) {
        this.activity = memberActivity;
    }

    public void handleMessage(Message message) {
        if (message.what == 123) {
            Integer num = (Integer) message.obj;
            // A null index means nothing was chosen, and the message is ignored.
            if (num != null) {
                VipTag vipTag = (VipTag) this.activity.vip.getTags().get(num);
                PayTagInfo payTagInfo = new PayTagInfo();
                payTagInfo.setId(vipTag.getId());
                payTagInfo.setSortOrder(Integer.valueOf(vipTag.getSortOrder()));
                if (this.activity.vipAdapter.getCashCoupon() != null) {
                    // deduct the cash coupon from the price, never going below zero
                    double price = vipTag.getPrice();
                    double amount = this.activity.vipAdapter.getCashCoupon().getAmount();
                    double remaining = price - amount;
                    // For a price of 9.99 and a coupon of 15, remaining is -5.01, so it is clamped
                    // to 0.0.
                    if (!(remaining > 0.0d)) {
                        remaining = 0.0d;
                    }
                    // The price travels as text, so a double such as 4.99 becomes "4.99".
                    payTagInfo.setPrice(remaining + "");
                } else {
                    payTagInfo.setPrice(vipTag.getPrice() + "");
                }
                payTagInfo.setCode(vipTag.getCode());
                payTagInfo.setDescription("Vip");
                payTagInfo.setGroup(vipTag.getGroup());
                // Status 0 disables the tag and any other status enables it. The result is also
                // kept in the activity's isRefreshing field.
                if (vipTag.getStatus() == 0) {
                    this.activity.isRefreshing = false;
                } else {
                    this.activity.isRefreshing = true;
                }
                payTagInfo.setEnabled(this.activity.isRefreshing);
                payTagInfo.setIcon(vipTag.getIcon());
                AnalyticsEvents.trackGroupJ2();
                Intent intent = new Intent();
                intent.setClass(this.activity, PaymentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PayTag", payTagInfo);
                bundle.putBoolean("isFromSayHello", this.activity.fromSayHello);
                // The coupon is added even when it is null, so PaymentActivity always receives the
                // cashCoupon extra.
                bundle.putSerializable("cashCoupon", this.activity.vipAdapter.getCashCoupon());
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                // The choice event is recorded only for screens opened from say hello, and it uses
                // the price after any discount.
                if (this.activity.fromSayHello) {
                    AnalyticsEvents.trackChoiceVipEvent(payTagInfo.getPrice());
                }
            }
        }
    }
}
