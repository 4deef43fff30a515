/*
 * Dispatches gift-screen actions sent as messages. Codes 661 and 662 unequip and equip the
 * selected goods, with flag 1 and flag 0. Code 663 gives the goods to the user in msg.obj, with
 * msg.arg2 as the second argument. Each of these sends its request under the same code, and code
 * 443 applies a popup choice.
 */
package com.quavirel.tchat.module.user.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;

class GiftHandler extends Handler {
	final TchatGiftActivity activity;

	GiftHandler(TchatGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 661:
			activity.showLoading("unload");
			ApiRequest request = ApiRequest.equipGoods(Long.valueOf(activity.selectedGoods.getGoodsId()), 1);
			request.send(activity.getContext(), 661, "unload");
			break;
		case 662:
			activity.showLoading("equip");
			ApiRequest eqrequest = ApiRequest.equipGoods(Long.valueOf(activity.selectedGoods.getGoodsId()), 0);
			eqrequest.send(activity.getContext(), 662, "equip");
			break;
		case 663:
		{
			activity.showLoading("give");
			activity.user = (TchatUser) msg.obj;
			ApiRequest giveReq = ApiRequest.giveGoods(Long.valueOf(activity.selectedGoods.getGoodsId()), msg.arg2, activity.user.getUserId());
			giveReq.send(activity.getContext(), 663, "give");
			break;
		}
		case 443:
			activity.toIndex = msg.arg1;
			// msg.arg1 is the chosen popup row. levelOrder maps it to the index that loadFragment
			// receives.
			activity.fromIndex = activity.levelOrder[activity.toIndex];
			activity.popupWindow.dismiss();
			activity.loadFragment(activity.fromIndex);
			break;
		default:
			break;
		}
	}
}
