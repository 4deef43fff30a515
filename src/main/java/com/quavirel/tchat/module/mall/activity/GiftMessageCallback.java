/*
 * Reports the result of sending a gift message through RongIM as a toast on the detail activity: a
 * failure text on error, a success text otherwise. The error code itself is not shown.
 */
package com.quavirel.tchat.module.mall.activity;

import com.quavirel.tchat.R;

import io.rong.imlib.RongIMClient;

class GiftMessageCallback extends RongIMClient.SendMessageCallback {
    final TchatMallDetailActivity activity;

    GiftMessageCallback(TchatMallDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        activity.showToast(activity
                .getString(R.string.str_tip_send_failed));
    }

    @Override
    public void onSuccess(Integer integer) {
        activity.showToast(activity
                .getString(R.string.str_tip_send_succeed));
    }

}
