/*
 * Reports the result of sending an invite through the RongIM client. Success records an analytics
 * event and shows a success toast; failure shows a failure toast. The message id and error code
 * are not used.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.AnalyticsEvents;

import io.rong.imlib.RongIMClient;

class InterestInviteSendCallback extends RongIMClient.SendMessageCallback {
    final InterestListActivity activity;

    InterestInviteSendCallback(InterestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer integer) {
        AnalyticsEvents.trackInviteShared();
        activity.showToast(activity.getString(R.string.label_share_success));
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        activity.showToast(activity.getString(R.string.label_share_failure));
    }
}
