/*
 * Routes taps on the cash-settings screen by view id. The back view finishes TchatCashSetActivity,
 * and the unbound-phone and change-password rows open PhoneBoundActivity and
 * ChangePasswordActivity through the activity's openActivity. Any other id, including
 * cash_set_top, falls through the switch and does nothing.
 */
package com.quavirel.tchat.module.exchange.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.setting.ChangePasswordActivity;
import com.quavirel.tchat.module.user.activity.PhoneBoundActivity;

class CashSetClickListener implements View.OnClickListener {
    final TchatCashSetActivity activity;

    CashSetClickListener(TchatCashSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toplayout_back_view:
                activity.finish();
                break;
            case R.id.cash_set_phone_unbound:
                activity.openActivity(PhoneBoundActivity.class);
                break;
            case R.id.cash_set_change_password:
                activity.openActivity(ChangePasswordActivity.class);
                break;
        }
    }
}
