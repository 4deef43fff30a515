/*
 * Positive action of the restart dialog. It starts the app's launch activity with
 * FLAG_ACTIVITY_CLEAR_TOP, then finishes the open activities through MyApplication. Unlike
 * LogoutRestartListener, it never calls logout2.
 */
package com.quavirel.tchat.module.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavirel.tchat.utils.MyApplication;

class RestartAppListener implements android.content.DialogInterface.OnClickListener {

    final ShowAppInfoActivity activity;

    RestartAppListener(ShowAppInfoActivity showAppInfoActivity) {
        activity = showAppInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent mStartActivity = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(mStartActivity);
        // 杀掉已打开的activity
        MyApplication.finishAllActivities();
    }

}
