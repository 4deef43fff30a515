/*
 * On a message with what 33, takes the PayTagInfo in obj as the selected tag, marks its
 * description Recharge and calls returnToJumpTarget. It then starts PaymentActivity with the tag
 * and the activity's jumpFlag.
 */
package com.quavirel.tchat.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.PayTagInfo;

class RechargeVoiceHandler extends Handler {
    final RechargeVoiceActivity activity;

    RechargeVoiceHandler(RechargeVoiceActivity rechargeVoiceActivity) {
        this.activity = rechargeVoiceActivity;
    }

    public void handleMessage(Message message) {
        if (message.what == 33) {
            this.activity.selectedTag = (PayTagInfo) message.obj;
            // Recharge is the description PaymentResultReceiver checks to take its coin path.
            this.activity.selectedTag.setDescription("Recharge");
            this.activity.returnToJumpTarget();
            Intent intent = new Intent();
            intent.setClass(this.activity, PaymentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PayTag", this.activity.selectedTag);
            bundle.putInt("int_jump_class_after_buy_coin_success", this.activity.jumpFlag);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }
}
