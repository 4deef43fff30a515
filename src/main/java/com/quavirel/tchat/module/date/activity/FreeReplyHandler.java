package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavirel.tchat.bean.Goods;

/**
 * Messages of the reply screen: 12 is a gift picked (arg1 -1 when none is selected any more) in
 * the gift strip; the chat message sent after the reply (1) needs nothing more.
 */
class FreeReplyHandler extends Handler {
    final FreeReplyDateActivity activity;

    FreeReplyHandler(FreeReplyDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what codes, including 1, are ignored.
        if (msg.what == 12) {
            // An arg1 of -1 clears the gift and its charge. Any other arg1 takes obj as the Goods,
            // so obj must be set then.
            if (msg.arg1 == -1) {
                activity.selectedGoods = null;
                activity.needsCharge = false;
                activity.chargeView.setVisibility(View.GONE);
            } else {
                activity.selectedGoods = (Goods) msg.obj;
                activity.updatePrice(activity.selectedGoods);
            }
        }
    }
}
