/*
 * Confirm button of the recycle dialog. It closes the dialog, shows loading, and commits the
 * recycle with request code 602, sending the ids of every goods item in the adapter's current page
 * list.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.module.date.view.MessageDialog;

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
        ApiRequest.recycleCommit(goodsIds()).send(activity.getContext(), 602, "recycle_commit");
    }

    /** The ids of all goods of the pack, comma separated: all of them are recycled. */
    private String goodsIds() {
        StringBuilder ids = new StringBuilder();
        for (Goods goods : activity.adapter.getPageList().getList()) {
            // A comma goes only between ids, so goods 5, 8 and 9 give "5,8,9" and an empty list
            // gives an empty string.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(goods.getGoodsId());
        }
        return ids.toString();
    }

}
