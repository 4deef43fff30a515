/*
 * Routes clicks on the member screen by view ID. One button finishes the screen for users with a
 * VIP level and otherwise shows the pay dialog, and another opens MemberRenewActivity. Clicks with
 * other IDs are ignored.
 */
package com.quavirel.tchat.module.pay.activity;

import android.view.View;

import com.quavirel.tchat.utils.MyApplication;

class MemberClickListener implements View.OnClickListener {
    final MemberActivity activity;

    MemberClickListener(MemberActivity memberActivity) {
        this.activity = memberActivity;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131232996) {
            if (MyApplication.hasVipLevel()) {
                this.activity.finish();
            } else {
                this.activity.showPayDialog();
            }
        } else if (id == 2131233017) {
            this.activity.openActivity(MemberRenewActivity.class);
        }
    }
}
