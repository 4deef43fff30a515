/*
 * Answers the buy-coin dialog on the other user's home screen. Cancel closes it; confirm runs the
 * action fixed when the listener was built, then closes it.
 */
package com.quavirel.tchat.module.user.activity;

import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;

class RechargeDialogListener implements BuyCoinDialog.BuyCoinDialogListener {

    final TchatOthersHomeActivity activity;
    final BuyCoinDialog dialog;
    final int action;
    final int amount;

    RechargeDialogListener(TchatOthersHomeActivity activity, BuyCoinDialog dialog, int action, int amount) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
        this.amount = amount;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // Action 1 requests a call with the stored amount and 0. Action 2 opens the recharge
        // screen with jump flag 1. Any other action only closes the dialog.
        switch (action) {
        case 1:
            activity.requestCallTalk(amount, 0);
            dialog.dismiss();
            break;
        case 2:
            activity.openActivity(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
            dialog.dismiss();
            break;
        }
        dialog.dismiss();
    }

}
