/*
 * Handles theme clicks that arrive as messages with what set to 666 and a DateThemeInfo as obj. It
 * first notifies the host listener with -1, then opens SingleThemeActivity for free themes or
 * DateThemeDetailActivity otherwise, passing the theme id as a string extra. Other message codes
 * are ignored.
 */
package com.quavirel.tchat.meetlist;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.module.date.activity.DateThemeDetailActivity;
import com.quavirel.tchat.module.date.activity.SingleThemeActivity;

class ThemeHandler extends Handler {
    final ThemeListFragment owner;

    ThemeHandler(ThemeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 666:
                owner.listener.onThemeSelected(-1);
                DateThemeInfo theme = (DateThemeInfo) msg.obj;
                if (theme.getFree()) {
                    owner.openActivity(SingleThemeActivity.class, "theme_id", theme.getThemeId() + "");
                } else {
                    owner.openActivity(DateThemeDetailActivity.class, "theme_id", theme.getThemeId() + "");
                }
                break;
        }
    }
}
