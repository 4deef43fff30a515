/*
 * Opens the stamp recharge screen once the close dialog finishes, tracking the event first;
 * cancelling does nothing.
 */
package com.quavirel.tchat.module.message.activity;

import com.quavirel.tchat.module.pay.activity.TchatRechargeStampActivity;
import com.quavirel.tchat.module.pay.view.CloseDialog;

import frame.analytics.EventTracker;
import com.quavirel.tchat.live.LiveHostManager;

class RechargeStampCallback implements CloseDialog.CloseDialogListener {
    final TChatFragmentActivity activity;

    RechargeStampCallback(TChatFragmentActivity tChatFragmentActivity) {
        this.activity = tChatFragmentActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
        EventTracker.trackBlockRechargeStamp();
        // When LiveHostManager reports the target as a valid account, the screen opens with an
        // empty targetId instead of the target's id.
        if (LiveHostManager.getInstance().isValidAccount(this.activity.targetUserId)) {
            this.activity.openActivity(TchatRechargeStampActivity.class, "targetId", "");
            return;
        }
        this.activity.openActivity(TchatRechargeStampActivity.class, "targetId", this.activity.targetUserId);
    }
}
