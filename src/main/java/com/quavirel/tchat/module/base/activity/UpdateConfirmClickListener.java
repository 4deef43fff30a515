/*
 * Starts the APK download described by the activity's shared updateInfo, then closes the update
 * dialog.
 */
package com.quavirel.tchat.module.base.activity;

import android.view.View;

import com.quavirel.tchat.utils.ApkHelper;

/**
 * Confirm button of the update dialog: downloads the new version's package.
 */
class UpdateConfirmClickListener implements View.OnClickListener {
    final TchatHomeActivity activity;

    UpdateConfirmClickListener(TchatHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The file name is the package name, "_" and the version code, so version code 12 ends in
        // "_12.apk".
        ApkHelper.download(activity, activity.updateInfo.getAppUrl(),
                activity.getPackageName() + "_" + activity.updateInfo.getVersionCode() + ".apk");
        activity.updateDialog.dismiss();
    }
}
