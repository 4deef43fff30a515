/*
 * Cancel action for the update dialog. A forced update relaunches the splash screen through
 * MyApplication before dismissing, while an optional one only dismisses. Both paths read
 * updateInfo, which is set before the dialog opens.
 */
package com.quavirel.tchat.module.setting;

import android.view.View;

import com.quavirel.tchat.utils.MyApplication;

class UpdateDialogListener implements View.OnClickListener {

    final TchatSettingActivity activity;

    UpdateDialogListener(TchatSettingActivity tchatSettingActivity) {
        activity = tchatSettingActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.updateInfo.isForce()) {
            MyApplication.relaunchSplash(activity.getContext());
            activity.updateDialog.dismiss();
        } else {
            activity.updateDialog.dismiss();
        }
    }

}
