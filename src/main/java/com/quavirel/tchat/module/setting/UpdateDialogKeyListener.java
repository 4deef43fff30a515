/*
 * Key listener for the update dialog. For a forced update it returns true, which consumes every
 * key, including back, so keys cannot dismiss the dialog; otherwise keys get default handling.
 */
package com.quavirel.tchat.module.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogKeyListener implements android.content.DialogInterface.OnKeyListener {

    final TchatSettingActivity activity;

    UpdateDialogKeyListener(TchatSettingActivity tchatSettingActivity) {
        activity = tchatSettingActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (activity.updateInfo.isForce()) {
            return true;
        } else {
            return false;
        }
    }

}
