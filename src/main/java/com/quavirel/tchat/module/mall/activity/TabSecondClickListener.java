/*
 * Selecting the second tab greys every tab label, darkens this one, sets filterMode to 1 and
 * rebuilds the goods list.
 */
package com.quavirel.tchat.module.mall.activity;

import android.graphics.Color;
import android.view.View;

class TabSecondClickListener implements View.OnClickListener {
    final TchatMallDetailActivity activity;

    TabSecondClickListener(TchatMallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The reset also returns the toggle tab to its first state.
        activity.resetTabColors();
        activity.mTabSecondText.setTextColor(Color.parseColor("#3c3c3c"));
        activity.filterMode = 1;
        activity.reloadGoodsFragment();
    }
}
