package com.quavirel.tchat.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.PayTagInfo;

/**
 * Message 110 carries the stamp package picked in the list; it opens the checkout for stamps and
 * passes on the chat partner the stamps are bought for.
 */
class PayTagHandler extends Handler {
    final TchatRechargeStampActivity activity;

    PayTagHandler(TchatRechargeStampActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Other messages are ignored.
        if (message.what == 110) {
            this.activity.selectedTag = (PayTagInfo) message.obj;
            // The description is set on the picked object itself, which then goes to
            // PaymentActivity as PayTag. The stamp target goes along as targetId.
            this.activity.selectedTag.setDescription("RechargeStamp");
            Intent intent = new Intent();
            intent.setClass(this.activity, PaymentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PayTag", this.activity.selectedTag);
            bundle.putString("targetId", this.activity.targetId);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }
}
