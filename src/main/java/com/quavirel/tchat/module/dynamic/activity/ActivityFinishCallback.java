/*
 * PayDialog callback that finishes the owning TchatPublishDynamicActivity once the pay dialog
 * reports that it has closed.
 */
package com.quavirel.tchat.module.dynamic.activity;

import com.quavirel.tchat.module.pay.view.PayDialog;

class ActivityFinishCallback implements PayDialog.PayDialogCallback {
    final TchatPublishDynamicActivity activity;

    ActivityFinishCallback(TchatPublishDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        this.activity.finish();
    }
}
