/*
 * Opens the detail page for a theme sent as message 666: SingleThemeActivity for a single theme,
 * otherwise DateThemeDetailActivity, each with the id as a string "theme_id" extra.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.DateThemeInfo;

class ThemeListHandler extends Handler {
    final DateThemeListActivity activity;

    ThemeListHandler(DateThemeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 666) {
            // obj must be a DateThemeInfo. It is kept on the activity, and any other message code
            // is ignored.
            activity.selectedTheme = (DateThemeInfo) msg.obj;
            if (activity.selectedTheme.isSingleTheme()) {
                activity.openActivity(SingleThemeActivity.class, "theme_id", "" + activity.selectedTheme.getId());
            } else {
                activity.openActivity(DateThemeDetailActivity.class, "theme_id", "" + activity.selectedTheme.getId());
            }
        }
    }
}
