/*
 * Opens the sort popup under the filter button and passes it the current sort order, read from the
 * filter layout's tag.
 */
package com.quavirel.tchat.module.mall.activity;

import android.view.View;
import android.widget.PopupWindow;

class FilterButtonClickListener implements View.OnClickListener {
    final TchatMallDetailActivity activity;

    FilterButtonClickListener(TchatMallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int order;
        // An untagged layout means no option has been picked yet. Tag 2 matches the activity's
        // default sortOrder.
        if (activity.mFilterLayout.getTag() == null) {
            activity.mFilterLayout.setTag(2);
            order = 2;
        } else {
            order = (Integer) activity.mFilterLayout.getTag();
        }

        final PopupWindow popupWindow = activity
                .createFilterPopup(order);
        popupWindow.showAsDropDown(activity.mFilterLayout);
    }
}
