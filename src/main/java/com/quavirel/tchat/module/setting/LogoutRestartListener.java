/*
 * Positive action of the logout dialog. It clears the session with logout2 and relaunches the
 * app's launch activity with FLAG_ACTIVITY_CLEAR_TOP. It then resets the is_regist_new preference
 * to false and finishes this screen.
 */
package com.quavirel.tchat.module.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class LogoutRestartListener implements android.content.DialogInterface.OnClickListener {

    final ShowAppInfoActivity activity;

    LogoutRestartListener(ShowAppInfoActivity showAppInfoActivity) {
        activity = showAppInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApplication.logout2();
        Intent mStartActivity = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(mStartActivity);
        PreferenceStore.putBoolean("is_regist_new", false);
        activity.finish();
    }

}
