/*
 * Click handler that closes the find-password screen by finishing its activity; the clicked view
 * is not checked.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class FindPassFinishClickListener implements View.OnClickListener {

    final FindPassActivity activity;

    FindPassFinishClickListener(FindPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
