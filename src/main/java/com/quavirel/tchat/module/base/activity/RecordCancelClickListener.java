/*
 * Only calls finish on RecordVideoActivity, so the caller sees RESULT_CANCELED unless the activity
 * set a result earlier.
 */
package com.quavirel.tchat.module.base.activity;

import android.view.View;

/**
 * Leaves the recording screen without a result.
 */
class RecordCancelClickListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordCancelClickListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
