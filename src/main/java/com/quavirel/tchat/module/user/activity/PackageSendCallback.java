/*
 * Reports the outcome of a message send through RongIMClient as a toast on PackageActivity, with
 * one string resource for failure and another for success; the message id and error code are not
 * used.
 */
package com.quavirel.tchat.module.user.activity;

import io.rong.imlib.RongIMClient;

class PackageSendCallback extends RongIMClient.SendMessageCallback {
        final PackageActivity activity;

        PackageSendCallback(PackageActivity paramActivity) {
            this.activity = paramActivity;
        }

        @Override
        public void onError(Integer paramInteger, RongIMClient.ErrorCode paramErrorCode) {
            this.activity.showToast(this.activity.getString(2131559000));
        }

        @Override
        public void onSuccess(Integer paramInteger) {
            this.activity.showToast(this.activity.getString(2131559001));
        }
    }
