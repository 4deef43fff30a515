/*
 * Handles the buttons of a BuyCoinDialog opened from the nearby screen. Cancel only dismisses the
 * dialog. Confirm with actionType 1 requests a call with extra as the first argument. Confirm with
 * actionType 2 opens RechargeVoiceActivity with the after-purchase extra set to 1. Any other
 * actionType only closes the dialog.
 */
package com.quavirel.tchat.module.freshfeel.activity;

import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;

class RechargeDialogCallback implements BuyCoinDialog.BuyCoinDialogListener {

    final TchatNearbyActivity activity;
    final BuyCoinDialog dialog;
    final int actionType;
    final int extra;

    RechargeDialogCallback(TchatNearbyActivity activity, BuyCoinDialog dialog, int actionType, int extra) {
        this.activity = activity;
        this.dialog = dialog;
        this.actionType = actionType;
        this.extra = extra;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        if (actionType == 1) {
            activity.requestCall(extra, 0);
            dialog.dismiss();
        } else if (actionType == 2) {
            activity.openActivity(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
            dialog.dismiss();
        }

        dialog.dismiss();
    }
}
