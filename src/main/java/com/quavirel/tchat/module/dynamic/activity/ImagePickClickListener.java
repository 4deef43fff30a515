/*
 * Opens the image picker on click, but only when the activity's checkPermissions(2) returns true.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.view.View;

class ImagePickClickListener implements View.OnClickListener {
    final TchatPublishDynamicActivity activity;

    ImagePickClickListener(TchatPublishDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.checkPermissions(2)) {
            this.activity.openPicker();
        }
    }
}
