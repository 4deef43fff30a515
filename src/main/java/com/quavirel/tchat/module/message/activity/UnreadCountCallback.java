package com.quavirel.tchat.module.message.activity;

import android.view.View;

import io.rong.imlib.RongIMClient;

/**
 * Shows the total unread count on the news tab badge; no unread messages hides the badge.
 */
class UnreadCountCallback extends RongIMClient.ResultCallback<Integer> {

    final TchatNewsActivity activity;

    UnreadCountCallback(TchatNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer count) {
        // A null or zero count hides the badge rather than showing 0.
        if (count != null && count.intValue() > 0) {
            activity.mainTabView.unreadCountBadge.setText(String.valueOf(count));
            activity.mainTabView.unreadCountBadge.setVisibility(View.VISIBLE);
        } else {
            activity.mainTabView.unreadCountBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
