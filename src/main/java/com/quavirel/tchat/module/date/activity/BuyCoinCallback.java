/*
 * Handles the two buttons of a coin-purchase dialog opened from the head image detail screen.
 * Cancel closes the dialog, and confirm acts on the action type fixed at construction before
 * closing it.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;

class BuyCoinCallback implements BuyCoinDialog.BuyCoinDialogListener {
    final HeadImageDetailActivity activity;
    final BuyCoinDialog dialog;
    final int actionType;
    final int itemId;

    BuyCoinCallback(HeadImageDetailActivity activity, BuyCoinDialog dialog, int actionType, int itemId) {
        this.activity = activity;
        this.dialog = dialog;
        this.actionType = actionType;
        this.itemId = itemId;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // Action type 1 requests a call for the stored item with a second argument of 0. Type 2
        // opens the voice recharge screen with a flag of 1. Any other type only dismisses the
        // dialog.
        if (actionType == 1) {
            activity.requestCallTalk(itemId, 0);
            dialog.dismiss();
        } else if (actionType == 2) {
            activity.openActivity(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
            dialog.dismiss();
        }
        dialog.dismiss();
    }
}
