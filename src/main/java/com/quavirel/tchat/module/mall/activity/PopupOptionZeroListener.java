/*
 * Handles the all option in the sort popup. It tags the filter layout and sets sortOrder to 0,
 * relabels the button, closes the popup and rebuilds the goods list.
 */
package com.quavirel.tchat.module.mall.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.quavirel.tchat.R;

class PopupOptionZeroListener implements View.OnClickListener {
    final TchatMallDetailActivity activity;
    final PopupWindow popupWindow;

    PopupOptionZeroListener(TchatMallDetailActivity activity,
            PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // On the next tap, tag 0 makes the popup hide this option together with its divider line.
        activity.mFilterLayout.setTag(0);
        activity.mFilterText.setText(R.string.str_mall_popup_menu_filter_all);
        popupWindow.dismiss();
        activity.sortOrder = 0;
        activity.reloadGoodsFragment();
    }
}
