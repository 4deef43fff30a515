/*
 * Passes the failed entry to the publish screen only as its index in the state list, under the
 * "statePosition" extra, not as the entry itself.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.content.Intent;

import com.quavirel.tchat.module.date.view.ConfirmActionDialog;

/**
 * Resending opens the failed post in the publish screen, which queues it again.
 */
class UploadRetryListener implements ConfirmActionDialog.OnConfirmListener {
    final DynamicUploadStateActivity activity;
    final int position;

    UploadRetryListener(DynamicUploadStateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, TchatPublishDynamicActivity.class);
        // This is the position fixed when the dialog was built, so it names the same entry only
        // while the list keeps its order.
        intent.putExtra("statePosition", position);
        activity.startActivity(intent);
    }
}
