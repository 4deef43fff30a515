/*
 * Click handler that closes the pack screen by finishing its activity, whatever view was clicked.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class PackageCloseClickListener implements View.OnClickListener {

    final PackageActivity activity;

    PackageCloseClickListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
