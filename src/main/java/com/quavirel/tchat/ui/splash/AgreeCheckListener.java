/*
 * Copies the checkbox's checked state into the splash screen's agreed flag, which onSexSelected
 * reads before any registration step may start.
 */
package com.quavirel.tchat.ui.splash;

import android.widget.CompoundButton;

class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final SplashActivity activity;

    AgreeCheckListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean agreed) {
        this.activity.agreed = agreed;
    }
}
