package com.quavirel.tchat.module.date.activity;

import android.view.View;

/**
 * A tap outside the sex filter panel closes the layer if it is open.
 */
class SexFilterClickListener implements View.OnClickListener {

    final SameThemeDatesActivity activity;

    SexFilterClickListener(SameThemeDatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With the layer already closed the tap does nothing, so this path never dismisses a
        // closed layer.
        if (activity.floatShowing) {
            activity.dismissFloat(activity.maskLayout);
        }
    }
}
