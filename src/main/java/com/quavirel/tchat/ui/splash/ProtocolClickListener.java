/*
 * Opens ProtocolWebActivity with no extras when the splash screen's protocol text is tapped. It
 * does not call finish, so the splash screen stays open beneath it.
 */
package com.quavirel.tchat.ui.splash;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.module.date.activity.ProtocolWebActivity;

class ProtocolClickListener implements View.OnClickListener
{
    final SplashActivity activity;

    ProtocolClickListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.activity.getContext(), ProtocolWebActivity.class);
        this.activity.getContext().startActivity(intent);
    }
}
