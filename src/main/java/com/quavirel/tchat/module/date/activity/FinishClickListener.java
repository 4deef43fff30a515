/*
 * Click handler that closes DateMapActivity by calling finish on it, whichever view it is attached
 * to.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final DateMapActivity activity;

    FinishClickListener(DateMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
