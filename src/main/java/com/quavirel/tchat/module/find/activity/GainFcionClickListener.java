/*
 * Routes taps on TchatGainFcionActivity by view id: back, daily sign-in, recharge, and exchange.
 * The exchange entry is gated twice, first on a balance of at least 10000 fcoin and then on VIP
 * status. Only a user passing both reaches ExchangeBillActivity; the others get an explanatory
 * dialog.
 */
package com.quavirel.tchat.module.find.activity;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.h.sign.dialog.LoadingDialog;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.utils.MyApplication;

class GainFcionClickListener implements View.OnClickListener {
    final TchatGainFcionActivity activity;

    GainFcionClickListener(TchatGainFcionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.gain_fcion_back_view:
                activity.finish();
                break;

            //签到
            case R.id.get_fcion_sign:
                activity.openActivity(TchatSignActivity.class);
                break;

            //充值杠杠币
            case R.id.get_gangb_button:
                // openActivity receives the key int_jump_class_after_buy_coin_success with the
                // value 2 along with RechargeVoiceActivity.
                activity.openActivity(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 2);
                break;
            // 兑换选项
            case R.id.exchange:
                // The balance gate is checked before VIP status. For example, 9999 fcoin shows
                // exchange_rmb_fcoin_need whatever the VIP level, 10000 without VIP shows
                // exchange_fcoin_vip_need, and 10000 with VIP opens the exchange screen.
                if (MyApplication.currentUser.getFcoin() >= 10000) {
                    if (!MyApplication.hasVipLevel()) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(activity.getString(R.string.exchange_fcoin_vip_need));
                        LoadingDialog dialog2 = new LoadingDialog(activity);
                        dialog2.setIconAndText(R.drawable.ic_ok, builder);
                        dialog2.show();
                    } else {
                        activity.openActivity(ExchangeBillActivity.class);
                    }
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder(activity.getString(R.string.exchange_rmb_fcoin_need));
                    LoadingDialog dialog = new LoadingDialog(activity);
                    dialog.setIconAndText(R.drawable.ic_ok, builder);
                    dialog.show();
                }
                break;
        }
    }
}
