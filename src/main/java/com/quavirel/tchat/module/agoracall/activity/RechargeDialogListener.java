package com.quavirel.tchat.module.agoracall.activity;

import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;

class RechargeDialogListener implements BuyCoinDialog.BuyCoinDialogListener {

    final ChatSingleCallActivity activity;
    final BuyCoinDialog dialog;
    final int payType;

    RechargeDialogListener(ChatSingleCallActivity activity,
                           BuyCoinDialog dialog,
                           int payType) {
        this.activity = activity;
        this.dialog = dialog;
        this.payType = payType;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // Only pay type 2 opens the voice recharge screen; every other type just closes the
        // dialog.
        if (payType == 2) {
            activity.openActivity(RechargeVoiceActivity.class,
                    "int_jump_class_after_buy_coin_success",
                    1);
            dialog.dismiss();
        }
        // dismiss runs for every type, so for type 2 it is called twice.
        dialog.dismiss();
    }
}
