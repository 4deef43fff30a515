/*
 * Click handler for InterestListActivity that closes the floating layout through the activity, and
 * does nothing when no float is showing.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;

class DismissFloatClickListener implements View.OnClickListener {

    final InterestListActivity activity;

    DismissFloatClickListener(InterestListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.floatShown) {
            activity.dismissFloat(activity.floatLayout);
        }
    }
}
