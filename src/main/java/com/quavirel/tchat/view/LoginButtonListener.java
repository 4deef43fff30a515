package com.quavirel.tchat.view;

import android.view.View;

/**
 * In give mode without a recipient, the login button asks the host (message 235) to pick the
 * user to give to; the result is bound with GoodsDialog.bindUser.
 */
class LoginButtonListener implements View.OnClickListener {
    final GoodsDialog dialog;

    LoginButtonListener(GoodsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the code is sent; no view or user data goes with message 235.
        dialog.callbackHandler.sendEmptyMessage(235);
    }
}
