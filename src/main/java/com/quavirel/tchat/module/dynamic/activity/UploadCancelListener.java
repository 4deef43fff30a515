/*
 * Holds one position of the activity's publishStates list, fixed when the resend dialog is built.
 * On cancel it removes that entry, notifies PublishStateHolder and redraws the list.
 */
package com.quavirel.tchat.module.dynamic.activity;

import com.quavirel.tchat.h.upload.PublishStateHolder;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;

/**
 * Declining to resend drops the failed post from the queue.
 */
class UploadCancelListener implements ConfirmActionDialog.OnCancelListener {
    final DynamicUploadStateActivity activity;
    final int position;

    UploadCancelListener(DynamicUploadStateActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCancel() {
        // The list may have shrunk since the dialog was built; an out-of-range position skips the
        // removal but still notifies and redraws.
        if (position < activity.publishStates.size()) {
            activity.publishStates.remove(position);
        }
        PublishStateHolder.notifyChanged();
        activity.updateList();
    }
}
