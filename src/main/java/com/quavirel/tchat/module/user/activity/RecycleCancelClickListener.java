/*
 * Cancel button of the recycle confirmation dialog: it closes the dialog and sends no request,
 * leaving the pack unchanged.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.module.date.view.MessageDialog;

class RecycleCancelClickListener implements View.OnClickListener {

    final PackageActivity activity;
    final MessageDialog dialog;

    RecycleCancelClickListener(PackageActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
