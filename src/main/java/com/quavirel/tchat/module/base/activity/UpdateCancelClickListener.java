package com.quavirel.tchat.module.base.activity;

import android.view.View;

import com.quavirel.tchat.utils.MyApplication;

/**
 * Cancel button of the update dialog; a forced update goes back to the splash screen.
 */
class UpdateCancelClickListener implements View.OnClickListener {
    final TchatHomeActivity activity;

    UpdateCancelClickListener(TchatHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A forced update relaunches the splash screen first; the dialog is dismissed either way.
        if (activity.updateInfo.isForce()) {
            MyApplication.relaunchSplash(activity.getContext());
        }
        activity.updateDialog.dismiss();
    }
}
