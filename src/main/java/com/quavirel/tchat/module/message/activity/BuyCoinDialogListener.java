package com.quavirel.tchat.module.message.activity;

import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;

/**
 * Buy-coin dialog of the chat screen: pay type 1 confirms the call request, 2 opens the voice
 * recharge screen.
 */
class BuyCoinDialogListener implements BuyCoinDialog.BuyCoinDialogListener {

    final TChatFragmentActivity activity;
    final BuyCoinDialog dialog;
    final int payType;
    final int action;

    BuyCoinDialogListener(TChatFragmentActivity activity, BuyCoinDialog dialog, int payType, int action) {
        this.activity = activity;
        this.dialog = dialog;
        this.payType = payType;
        this.action = action;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // A pay type other than 1 or 2 does nothing but dismiss the dialog.
        if (payType == 1) {
            activity.requestCallTalk(action, 0);
        } else if (payType == 2) {
            activity.openActivity(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
        }
        // The dialog is dismissed whichever branch ran.
        dialog.dismiss();
    }
}
