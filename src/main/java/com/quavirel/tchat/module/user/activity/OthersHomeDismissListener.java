/*
 * Dismiss listener for a popup on the other user's home screen; closing the popup triggers no
 * action.
 */
package com.quavirel.tchat.module.user.activity;

import android.widget.PopupWindow;

class OthersHomeDismissListener implements PopupWindow.OnDismissListener {

    final TchatOthersHomeActivity activity;

    OthersHomeDismissListener(TchatOthersHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }

}
