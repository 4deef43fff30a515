package com.quavirel.tchat.module.setting;

import android.view.View;

import com.quavirel.tchat.utils.ApkHelper;

/**
 * Confirm button of the update dialog: downloads the new version's package; the download-complete
 * broadcast (recevier.Receiver) installs it.
 */
class UpdateDownloadListener implements View.OnClickListener {

    final TchatSettingActivity activity;

    UpdateDownloadListener(TchatSettingActivity tchatSettingActivity) {
        activity = tchatSettingActivity;
    }

    @Override
    public void onClick(View v) {
        // The file name joins the package name and version code, for example version 42 gives
        // "<package>_42.apk".
        ApkHelper.download(activity, activity.updateInfo.getAppUrl(),
                activity.getPackageName() + "_" + activity.updateInfo.getVersionCode() + ".apk");
        // The dialog closes right after the download is queued, not when it finishes.
        activity.updateDialog.dismiss();
    }
}
