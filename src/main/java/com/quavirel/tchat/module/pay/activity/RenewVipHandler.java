/*
 * Starts payment for a renewal choice. A message with what 123 carries the index of the chosen tag
 * in the activity's vip list. The handler stores the index and the tag on the activity and builds
 * a Vip PayTagInfo from the tag. It then starts PaymentActivity with that tag and finishes the
 * renewal screen.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.bean.VipTag;

class RenewVipHandler extends Handler {
    final MemberRenewActivity activity;

    RenewVipHandler(MemberRenewActivity memberRenewActivity) {
        this.activity = memberRenewActivity;
    }

    public void handleMessage(Message message) {
        if (message.what == 123) {
            this.activity.selectedIndex = (Integer) message.obj;
            // A null index is still stored, but no tag is built and the screen stays open.
            if (this.activity.selectedIndex != null) {
                this.activity.selectedTag = (VipTag) this.activity.vip.getTags().get(this.activity.selectedIndex);
                this.activity.payTag = new PayTagInfo();
                this.activity.payTag.setId(this.activity.selectedTag.getId());
                // Unlike the member screen, no cash coupon is applied here, so the price is the
                // tag's own price as text.
                this.activity.payTag.setPrice(this.activity.selectedTag.getPrice() + "");
                this.activity.payTag.setCode(this.activity.selectedTag.getCode() + "");
                this.activity.payTag.setDescription("Vip");
                this.activity.payTag.setIcon(this.activity.selectedTag.getIcon());
                // Status 0 disables the tag and any other status enables it. The flag is also kept
                // in isSubmitting.
                if (this.activity.selectedTag.getStatus() == 0) {
                    this.activity.isSubmitting = false;
                } else {
                    this.activity.isSubmitting = true;
                }
                this.activity.payTag.setEnabled(this.activity.isSubmitting);
                Intent intent = new Intent();
                intent.setClass(this.activity, PaymentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PayTag", this.activity.payTag);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                // Finishing right after the start removes the renewal screen, so going back from
                // payment skips it.
                this.activity.finish();
            }
        }
    }
}
