/*
 * Click handler that finishes MemberRenewActivity and does nothing else.
 */
package com.quavirel.tchat.module.pay.activity;

import android.view.View;

class RenewCloseListener implements View.OnClickListener {
    final MemberRenewActivity activity;

    RenewCloseListener(MemberRenewActivity memberRenewActivity) {
        this.activity = memberRenewActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
