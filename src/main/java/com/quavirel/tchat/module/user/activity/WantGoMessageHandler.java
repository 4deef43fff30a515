/*
 * Opens the date theme detail screen for a clicked want-go entry when a message with what 111
 * arrives; all other messages are ignored.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.WantGo;
import com.quavirel.tchat.module.date.activity.DateThemeDetailActivity;

class WantGoMessageHandler extends Handler {
    final WantGoActivity activity;

    WantGoMessageHandler(WantGoActivity wantGoActivity) {
        this.activity = wantGoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 111) {
            // arg2 carries the position of the clicked item
            this.activity.lastPage = msg.arg2;
            // The theme id is sent as a string under "theme_id" and the position as an Integer
            // under "wantGoPositiob"; a position outside wantGoList makes get throw.
            this.activity.openActivity(DateThemeDetailActivity.class, "theme_id", "" + ((WantGo) this.activity.wantGoList.get(this.activity.lastPage)).getThemeId(), "wantGoPositiob", Integer.valueOf(this.activity.lastPage));
        }
    }
}
