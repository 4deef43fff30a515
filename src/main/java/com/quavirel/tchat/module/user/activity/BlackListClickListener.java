/*
 * Handles the block entry of the other user's popup menu. It closes the popup, shows a loading
 * state tagged with the action, and sends an add or cancel request depending on the current block
 * state.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.quavirel.tchat.api.ApiRequest;

class BlackListClickListener implements View.OnClickListener {

    final TchatOthersHomeActivity activity;
    final PopupWindow popup;

    BlackListClickListener(TchatOthersHomeActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        // A block state of 0 means not blocked, so the request adds the block; any other value
        // cancels it.
        if (activity.homeInfo.getBlackState() == 0) {
            activity.showLoading("addBlack");
            ApiRequest.addBlack(activity.userId).send(activity.getContext(), 115, "addBlack");
        } else {
            activity.showLoading("cancelBlack");
            ApiRequest.cancelBlack(activity.userId).send(activity.getContext(), 116, "cancelBlack");
        }
    }

}
