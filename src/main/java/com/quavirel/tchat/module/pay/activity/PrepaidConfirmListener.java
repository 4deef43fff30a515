/*
 * On confirm, shows loading and sends the bind-phone request with request code 222 for the number
 * that PrepaidClickListener stored on the prepaid activity.
 */
package com.quavirel.tchat.module.pay.activity;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.InputDialog;

class PrepaidConfirmListener implements InputDialog.OnConfirmListener {
    final PrepaidClickListener dialogHolder;

    PrepaidConfirmListener(PrepaidClickListener prepaidClickListener) {
        this.dialogHolder = prepaidClickListener;
    }

    public void onConfirm() {
        this.dialogHolder.activity.showLoading("");
        ApiRequest.bindPhone(this.dialogHolder.activity.phoneNumber).send(this.dialogHolder.activity.getContext(), 222);
    }
}
