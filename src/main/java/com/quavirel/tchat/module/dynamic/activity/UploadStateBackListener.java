/*
 * Closes the upload-state screen when its back view is clicked; it keeps no state besides the
 * activity.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.view.View;

class UploadStateBackListener implements View.OnClickListener {
    final DynamicUploadStateActivity activity;

    UploadStateBackListener(DynamicUploadStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
