package com.quavirel.tchat.module.pay.activity;

import com.quavirel.tchat.module.pay.view.CloseDialog;

/**
 * Retain dialog of the stamp recharge screen: leaving closes the screen, staying keeps it open.
 */
class StampCloseCallback implements CloseDialog.CloseDialogListener {
    final TchatRechargeStampActivity activity;

    StampCloseCallback(TchatRechargeStampActivity activity) {
        this.activity = activity;
    }

    public void onFinish() {
        this.activity.finish();
    }

    /**
     * Nothing to do when the user stays; the screen remains open.
     */
    public void onCancel() {
    }
}
