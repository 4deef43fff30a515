/*
 * Click handler that closes the registration screen by finishing its activity; the clicked view is
 * not checked.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class RegistCloseClickListener implements View.OnClickListener {

    final TchatRegistActivity activity;

    RegistCloseClickListener(TchatRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
