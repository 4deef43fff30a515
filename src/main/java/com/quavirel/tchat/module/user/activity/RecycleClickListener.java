/*
 * First step of recycling the pack. If the adapter's current page list has any goods, it shows
 * loading and sends the recycle request with code 601; an empty list only shows a toast.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;

class RecycleClickListener implements View.OnClickListener {

    final PackageActivity activity;

    RecycleClickListener(PackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter.getPageList().getCount() > 0) {
            activity.showLoading(null);
            ApiRequest.recycle().send(activity.getContext(), 601, "recycle");
        } else {
            activity.showToast(activity.getString(R.string.tchat_pack_has_no_goods));
        }
    }

}
