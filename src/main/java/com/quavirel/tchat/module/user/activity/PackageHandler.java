/*
 * Carries out pack actions posted as messages. A sort choice changes the page shown, and unequip,
 * equip and give send requests for the activity's selected goods. The message code doubles as the
 * request code.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;

class PackageHandler extends Handler {

    final PackageActivity activity;

    PackageHandler(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 443:
            activity.selectedPosition = msg.arg1;
            // arg1 indexes sortOrder, which maps the chosen popup row to a page index. For
            // example, arg1 1 with sortOrder {0,2,1} shows page 2.
            activity.pageIndex = activity.sortOrder[activity.selectedPosition];
            activity.popupWindow.dismiss();
            activity.showGoodsFragment(activity.pageIndex);
            break;
        case 661:
            activity.showLoading("unload");
            // The second argument is 1 for unequip and 0 for equip.
            ApiRequest.equipGoods(activity.selectedGoods.getGoodsId(), 1).send(activity.getContext(), 661, "unload");
            break;
        case 662:
            activity.showLoading("equip");
            ApiRequest.equipGoods(activity.selectedGoods.getGoodsId(), 0).send(activity.getContext(), 662, "equip");
            break;
        case 663:
            activity.showLoading("give");
            // The receiving user from msg.obj is stored on the activity before the request; arg2
            // is passed as the second argument to giveGoods.
            activity.user = (TchatUser) msg.obj;
            ApiRequest.giveGoods(activity.selectedGoods.getGoodsId(), msg.arg2, activity.user.getUserId()).send(activity.getContext(), 663, "give");
            break;
        // Code 555 is accepted and does nothing.
        case 555:
            break;
        }
    }

}
