/*
 * Applies the gift model's results to VideoGiftActivity, choosing the action by message.what, on
 * the thread whose looper the handler was created with. Codes 0 and 1 both request account info
 * for the room, and only code 0 stores the gift list and builds the pager. Codes 2 to 6 first
 * close the loading dialog. Then they finish with a result, show a toast, open the recharge
 * prompt, or refresh the coins, avatar, name and count choices. Any other code does nothing.
 */
package com.quavirel.tchat.live.gift;

import android.os.Handler;
import android.os.Message;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.OtherUtilities;
import com.quavirel.tchat.R;

import common.util.Logger;

import java.util.ArrayList;
import java.util.Map;

class GiftHandler extends Handler {
    final VideoGiftActivity activity;

    GiftHandler(VideoGiftActivity giftActivity) {
        super();
        activity = giftActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 0: // '\0'
                try {
                    // roomId.substring(1) drops the room id's first character. A null room id or
                    // user, or any other exception here, is logged and closes the activity.
                    activity.giftModel.loadAccountInfo(activity.roomId.substring(1), HostCommUtils.getInstance().getmUserMode().getId());
                    // The list is stored only after the account-info request was started without
                    // an exception.
                    activity.gifts = (ArrayList) message.obj;
                    activity.initGiftPager();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("VideoGiftActivity", "GiftModel.MSG_WHAT_GET_GIFTS_SUCCESS");
                    activity.finish();
                }
                return;

            case 1: // '\001'
                try {
                    activity.giftModel.loadAccountInfo(activity.roomId.substring(1), HostCommUtils.getInstance().getmUserMode().getId());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("VideoGiftActivity", "GiftModel.MSG_WHAT_GET_GIFTS_FAIL");
                    activity.finish();
                }
                return;

            case 2: // '\002'
                activity.dismissLoadingDialog();
                // arg1 is stored through setCoins as a double, e.g. 250 becomes 250.0.
                HostCommUtils.getInstance().setCoins((double)1.0F * (double)((Integer) message.arg1).intValue());
                boolean flag;
                // An arg2 of 0 finishes with isShowRechargeDialog true; any other value, e.g. 1,
                // finishes with false.
                if (message.arg2 == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                activity.finishWithResult(flag);
                return;

            case 3: // '\003'
                activity.dismissLoadingDialog();
                OtherUtilities.showToastText(activity, activity.getResources().getString(R.string.gift_num_not_enough));
                activity.finishWithResult(false);
                return;

            case 4: // '\004'
                activity.dismissLoadingDialog();
                activity.showRechargeDialog();
                return;

            case 5: // '\005'
                activity.dismissLoadingDialog();
                Map map = (Map)message.obj;
                // The map must hold an Integer under afterConsumeSilvers and Strings under
                // miniAvatar and nickname. The balance is set before refreshUserInfo redraws the
                // header.
                HostCommUtils.getInstance().setCoins((double)1.0F * (double)((Integer)map.get("afterConsumeSilvers")).intValue());
                activity.avatarUrl = (String)map.get("miniAvatar");
                activity.nickname = (String)map.get("nickname");
                activity.refreshUserInfo();
                activity.initNumberSelector();
                return;

            case 6: // '\006'
                activity.dismissLoadingDialog();
                // Only code 6 breaks out of the switch, so it alone reaches the toast below; every
                // other case returns first.
                break;
        }
        OtherUtilities.showToastText(activity, activity.getResources().getString(R.string.gift_action_not_unique));
    }
}
