/*
 * Handles the design option in the sort popup. It tags the filter layout and sets sortOrder to 1,
 * relabels the button, closes the popup and rebuilds the goods list.
 */
package com.quavirel.tchat.module.mall.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.quavirel.tchat.R;

class PopupOptionOneListener implements View.OnClickListener {
    final TchatMallDetailActivity activity;
    final PopupWindow popupWindow;

    PopupOptionOneListener(TchatMallDetailActivity activity,
            PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // FilterButtonClickListener reads this tag on the next tap, so the popup then hides this
        // option.
        activity.mFilterLayout.setTag(1);
        activity.mFilterText.setText(R.string.str_mall_popup_menu_filter_design);
        popupWindow.dismiss();
        activity.sortOrder = 1;
        activity.reloadGoodsFragment();
    }
}
