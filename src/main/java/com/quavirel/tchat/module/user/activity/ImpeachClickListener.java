/*
 * Handles the report entry of the other user's popup menu. It closes the popup, shows a loading
 * state tagged "impeach", and sends the report request for that user with request code 117.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.quavirel.tchat.api.ApiRequest;

class ImpeachClickListener implements View.OnClickListener {

    final TchatOthersHomeActivity activity;
    final PopupWindow popup;

    ImpeachClickListener(TchatOthersHomeActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        activity.showLoading("impeach");
        ApiRequest.impeach(activity.userId).send(activity.getContext(), 117, "impeach");
    }

}
