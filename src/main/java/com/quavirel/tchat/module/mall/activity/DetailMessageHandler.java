/*
 * Turns messages posted to the detail activity's handler into actions. Goods taps open a
 * GoodsDialog, buy messages send a purchase request, and other codes open the recharge or
 * follow-choice screens. It reads and writes the activity's package-visible fields, so the
 * selectedGoods stored by a 111 or 112 message is what later buy and 235 messages act on. Replies
 * to both kinds of buy request return to the activity's onResponse under request code 411.
 */
package com.quavirel.tchat.module.mall.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.module.user.activity.ChoiceFollowActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.GoodsDialog;

class DetailMessageHandler extends Handler {
    final TchatMallDetailActivity activity;

    DetailMessageHandler(TchatMallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        /**
         * A goods item was tapped: show the goods dialog.
         */
        case 111: {
            // With no logged-in user, no dialog is built. IntentUtils.startActivity is called with
            // a null class, and handling stops.
            if (MyApplication.currentUser == null) {
                IntentUtils.startActivity(activity.getContext(), null);
                return;
            } else {
                activity.selectedGoods = (Goods) msg.obj;
                // Each tap replaces goodsDialog, so onActivityResult and onResponse later read the
                // most recent dialog. This case builds it with mode 1.
                activity.goodsDialog = new GoodsDialog(
                        activity.getContext(),
                        R.style.cartoon_dialog_activity,
                        1,
                        activity.selectedGoods, activity.mHandler);
                activity.goodsDialog.show();
            }
        }
            break;
        // Same as 111, except the dialog is built with mode 0.
        case 112: {
            if (MyApplication.currentUser == null) {
                IntentUtils.startActivity(activity.getContext(), null);
                return;
            } else {
                activity.selectedGoods = (Goods) msg.obj;
                activity.goodsDialog = new GoodsDialog(
                        activity.getContext(),
                        R.style.cartoon_dialog_activity,
                        0,
                        activity.selectedGoods, activity.mHandler);
                activity.goodsDialog.show();
            }
        }
            break;
        /**
         * The buy button in the goods dialog was tapped: send the purchase
         * request to the server.
         */
        case 411: {
            activity.showLoading("buyGoods");
            // msg.obj must be a Long. Only values other than -1 are stored in buyGoodsId, so -1
            // leaves any earlier value in place. onResponse compares buyGoodsId with the current
            // user's id.
            if (((Long) msg.obj).longValue() != -1L) {
                activity.buyGoodsId = (Long) msg.obj;
            }
            // The goods id comes from selectedGoods, so a 111 or 112 message must have come first.
            // arg1, arg2 and msg.obj pass through unchanged, and the fifth argument is 1.
            ApiRequest.buyGoods(activity.selectedGoods.getGoodsId(),
                    msg.arg1, msg.arg2,
                    ((Long) msg.obj).longValue(),
                    1, 0L)
                    .send(activity.getContext(),
                            411,
                            "buyGoods");
        }
            break;
        // Same as 411, except the fifth argument is 2. The request is still sent under code 411,
        // so onResponse handles both alike.
        case 412: {

            activity.showLoading("buyGoods");
            if (((Long) msg.obj).longValue() != -1L) {
                activity.buyGoodsId = (Long) msg.obj;
            }
            ApiRequest.buyGoods(activity.selectedGoods.getGoodsId(),
                    msg.arg1, msg.arg2,
                    ((Long) msg.obj).longValue(),
                    2, 0L)
                    .send(activity.getContext(),
                            411,
                            "buyGoods");
        }
            break;
        case 400: {
            // msg.obj must be an Integer. Either value opens RechargeVoiceActivity and passes this
            // activity's class under jump_class_after_openvip_success.
            if (((Integer) msg.obj)
                    .intValue() == 1) {
                activity.openActivity(
                        RechargeVoiceActivity.class,
                        "jump_class_after_openvip_success",
                        TchatMallDetailActivity.class);
            } else {
                activity.openActivity(
                        RechargeVoiceActivity.class,
                        "jump_class_after_openvip_success",
                        TchatMallDetailActivity.class);
            }
        }
            break;
        case 235: {
            // The result comes back under request code 222 to onActivityResult, which binds the
            // chosen user to goodsDialog.
            Intent intent = new Intent(activity.getContext(),
                    ChoiceFollowActivity.class);
            intent.putExtra("good_object", activity.selectedGoods);
            activity.startActivityForResult(intent,
                    222);
        }
            break;
        }
    }
}
