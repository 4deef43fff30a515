/*
 * Selecting the all tab greys every tab label, darkens this one, sets filterMode to 0 and rebuilds
 * the goods list.
 */
package com.quavirel.tchat.module.mall.activity;

import android.graphics.Color;
import android.view.View;

class TabAllClickListener implements View.OnClickListener {
    final TchatMallDetailActivity activity;

    TabAllClickListener(TchatMallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The reset also returns the toggle tab to its first state.
        activity.resetTabColors();
        activity.mTabAllText.setTextColor(Color.parseColor("#3c3c3c"));
        activity.filterMode = 0;
        activity.reloadGoodsFragment();
    }
}
