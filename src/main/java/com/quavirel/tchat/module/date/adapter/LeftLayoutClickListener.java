/*
 * Handles a tap on a comment row's left layout by writing a debug log entry and doing nothing
 * else.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import common.util.Logger;

class LeftLayoutClickListener implements View.OnClickListener {
    final HotCommentAdapter adapter;

    LeftLayoutClickListener(HotCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("leftLy", "leftLy");
    }
}
