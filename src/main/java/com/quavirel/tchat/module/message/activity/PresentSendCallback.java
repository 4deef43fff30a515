package com.quavirel.tchat.module.message.activity;

import com.quavirel.tchat.R;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Send callback of the present message: a toast once it is sent.
 */
class PresentSendCallback implements IRongCallback.ISendMessageCallback {

    final TChatFragmentActivity activity;

    PresentSendCallback(TChatFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
        activity.showToast(activity.getString(R.string.send_success));
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
    }
}
