package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.MessageDialog;

/**
 * Confirms a recycle: it closes the dialog, then commits the adapter's goods ids as request 602.
 */
class RecycleConfirmClickListener implements View.OnClickListener {

    final PackageActivity activity;
    final MessageDialog dialog;

    RecycleConfirmClickListener(PackageActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showLoading(null);
        ApiRequest.recycleCommit(activity.adapter.getRecycleInfo().getGoodsIds()).send(activity.getContext(), 602, "recycle_commit");
    }

}
