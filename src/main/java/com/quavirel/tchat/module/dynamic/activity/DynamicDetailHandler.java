package com.quavirel.tchat.module.dynamic.activity;

import android.os.Handler;

/**
 * The handler the feed's detail pages are given; no page sends it a message yet.
 */
class DynamicDetailHandler extends Handler {
    final TchatDynamicDetailActivity activity;

    /**
     * Built on the creating thread's looper, so it must be created on a thread that has one.
     */
    DynamicDetailHandler(TchatDynamicDetailActivity activity) {
        this.activity = activity;
    }
}
