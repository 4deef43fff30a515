package com.quavirel.tchat.module.pay.activity;

import android.view.View;

import com.quavirel.tchat.api.ApiRequest;

/**
 * The empty-state button of the coin recharge screen loads the coin packages again.
 */
class BalanceClickListener implements View.OnClickListener {
    final RechargeVoiceActivity activity;

    BalanceClickListener(RechargeVoiceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showLoading(null);
        // Loading shows first. Every reload reuses the same request code 111.
        ApiRequest.rechargeTags().send(this.activity.getContext(), 111);
    }
}
