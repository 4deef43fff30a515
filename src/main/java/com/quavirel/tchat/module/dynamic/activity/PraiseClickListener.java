/*
 * A click on any view carrying this listener finishes the praise activity, returning to the screen
 * below.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    final DynamicPraiseActivity activity;

    PraiseClickListener(DynamicPraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
