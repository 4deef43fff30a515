package com.quavirel.tchat.module.pay.activity;

import android.view.View;

import com.quavirel.tchat.api.ApiRequest;

/**
 * The empty-state button of the stamp recharge screen loads the stamp packages again.
 */
class StampBalanceClickListener implements View.OnClickListener {
    final TchatRechargeStampActivity activity;

    StampBalanceClickListener(TchatRechargeStampActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showLoading(null);
        // Loading shows first. Every reload of the stamp packages reuses code 111.
        ApiRequest.stampTags().send(this.activity.getContext(), 111);
    }
}
