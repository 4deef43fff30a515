package com.quavirel.tchat.module.pay.activity;

import com.quavirel.tchat.module.pay.view.CloseDialog;

/**
 * Retain dialog of the coin recharge screen: leaving closes the screen, staying keeps it open.
 */
class RechargeVoiceCloseCallback implements CloseDialog.CloseDialogListener {
    final RechargeVoiceActivity activity;

    RechargeVoiceCloseCallback(RechargeVoiceActivity activity) {
        this.activity = activity;
    }

    public void onFinish() {
        this.activity.finish();
    }

    /**
     * Staying does nothing here; the recharge screen remains open.
     */
    public void onCancel() {
    }
}
