/*
 * Logs the user out through LogoutUtils, then dismisses the activity's updateDialog, which must
 * already exist when this runs.
 */
package com.quavirel.tchat.module.setting;

import android.view.View;

import com.quavirel.tchat.utils.LogoutUtils;

class LogoutDialogListener implements View.OnClickListener {

    final TchatSettingActivity activity;

    LogoutDialogListener(TchatSettingActivity tchatSettingActivity) {
        activity = tchatSettingActivity;
    }

    @Override
    public void onClick(View v) {
        LogoutUtils.logout(activity);
        activity.updateDialog.dismiss();
    }

}
